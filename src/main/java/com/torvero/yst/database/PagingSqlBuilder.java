/*
 * Builds paged SELECT statements for one table from a key column, an optional extra condition and
 * a sort order. The constructor normalizes the condition so it can follow "Where 1=1", and getSql
 * stores the requested page, fetches the row count through DbHelper while totalCount is still
 * zero, then returns a plain LIMIT query for pages 0 and 1 or a NOT EXISTS query that skips the
 * earlier rows for later pages. getSqlAsc and getSqlDesc read currentPage as last set by getSql.
 */
package com.torvero.yst.database;

import com.torvero.yst.util.Logger;

public class PagingSqlBuilder {

	String tableName;
	/**
	 * May name several columns separated by commas or semicolons; getPageSqlNotExists splits it to
	 * match on each one.
	 */
	String keyColumn;
	/**当前页*/
	public int currentPage = 0;

	/**页尺寸*/
	public int pageSize = 20;

	/**总条数*/
	public int totalCount = 0;

	/**指定的条件*/
	public String whereClause;

	/**排序*/
	public String orderBy;

	public PagingSqlBuilder(String mTableName, String single_key,
			String sqlWhere, String orderBy, int pageSize) {
		this.tableName = mTableName;
		this.keyColumn = single_key;
		// A null, empty or literal "null" orderBy falls back to the key column, so every query has
		// an ORDER BY.
		if (isNullOrEmpty(orderBy)) {
			this.orderBy = single_key;
		} else {
			this.orderBy = orderBy;
		}
		if (sqlWhere == null || sqlWhere.length() == 0) {
			this.whereClause = "";
		} else {
			String tmpLowWhere = sqlWhere.toLowerCase();
			// A condition already starting with "and" in any case is kept as is; otherwise " and "
			// is prefixed, so "age > 3" becomes " and age > 3".
			if (tmpLowWhere.startsWith("and")) {
				this.whereClause = sqlWhere;
			} else {
				this.whereClause = " and " + sqlWhere;
			}
		}
		this.pageSize = pageSize;
		// validateArgs only logs and does not throw, so a builder with missing names is still
		// created.
		validateArgs();
	}

	/**
	 * 获取分页语句
	 * @param page
	 * @return
	 */
	public String getSql(int page) {

		// Stored first so that the page query built below, and any later getSqlAsc or getSqlDesc
		// call, use this page.
		this.currentPage = page;
		//未加载总条数的时候加载条数
		if (totalCount == 0) {
			loadTotalCount();
		}
		//选择分页查询语句
		String pageSql = "";
		// Pages 0 and 1 both return the first pageSize rows.
		if (page == 0 || page == 1) {
			pageSql = getFirstPageSql();
		} else {
			pageSql = getPageSqlNotExists();
		}
		return pageSql;
	}

	/**
	 * 加载总条数
	 */
	private void loadTotalCount() {
		String sql = String.format(
				"Select count(1) from %s Where 1=1 %s Order by %s",
				this.tableName, this.whereClause, this.orderBy);
		// If the count really is 0, totalCount stays 0 and every later getSql call counts again.
		int cnt = DbHelper.getInstance().getCount(sql);
		this.totalCount = cnt;
	}

	private String getFirstPageSql() {
		String sql = String.format(
				"Select * from %s Where 1=1 %s Order by %s limit %s",
				this.tableName, this.whereClause, this.orderBy, this.pageSize);
		return sql;
	}

	public String getSqlAsc() {
		// Selects rows whose key is above the largest key among the first currentPage*pageSize
		// rows; with currentPage 3 and pageSize 20 that skips 60 rows and returns the next 20.
		String sql = String.format("Select * from %s "
				+ " Where %s > (select max(%s) from ( Select %s from %s Where 1=1 %s order by %s "
				+ " LIMIT %s) as tblTmp)  "
				+ " and 1=1 %s order by %s LIMIT %s", tableName, keyColumn,
				keyColumn, keyColumn, tableName, whereClause, orderBy,
				currentPage * pageSize, whereClause, orderBy, pageSize);
		return sql;
	}

	public String getSqlDesc() {
		// Mirror of getSqlAsc: keys below the smallest key among the first currentPage*pageSize
		// rows.
		String sql = String.format("Select * from %s "
				+ " Where %s < (select min(%s) from ( Select %s from %s Where 1=1 %s order by %s "
				+ " LIMIT %s) as tblTmp)  "
				+ " and 1=1 %s order by %s LIMIT %s", tableName, keyColumn,
				keyColumn, keyColumn, tableName, whereClause, orderBy,
				currentPage * pageSize, whereClause, orderBy, pageSize);
		return sql;
	}

	private String getPageSqlNotExists() {
		// Example: keyColumn "a,b" produces " And [t0].[a] = [t2].[a] And [t0].[b] = [t2].[b]",
		// matching rows on every key column.
		String[] tmpKeys = keyColumn.replace(",", ";").split(";");
		StringBuilder sb = new StringBuilder();
		for (String item : tmpKeys) {
			sb.append(" And [t0].[" + item + "] = [t2].[" + item + "]");
		}
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT * FROM " + tableName + " AS [t0]  WHERE 1=1 " + whereClause + " And NOT (EXISTS(");
		builder.append("  SELECT NULL AS [EMPTY] ");
		builder.append("        FROM ( SELECT " + keyColumn + " FROM "
				+ tableName + " AS [t1] ");
		// The subquery holds the first (currentPage-1)*pageSize rows in sort order; page 3 with
		// pageSize 20 excludes the first 40 matches and returns the next 20.
		builder.append("               Where 1=1 " + whereClause + " order by "
				+ orderBy + " LIMIT " + ((currentPage - 1) * pageSize) + ")"
				+ " AS [t2] ");
		builder.append("       WHERE 1=1 " + whereClause + sb.toString()
				+ " ))  order by " + this.orderBy + " LIMIT " + this.pageSize);
		return builder.toString();
	}

	private void validateArgs() {
		if (isNullOrEmpty(tableName) || isNullOrEmpty(keyColumn)
				|| isNullOrEmpty(orderBy)) {
			Logger.error("_________________tableName,key,sqlWhere cannot null!");
		}
	}

	private boolean isNullOrEmpty(String value) {
		// The literal text "null" counts as empty as well.
		if (value == null || value.length() == 0 || "null".equals(value)) {
			return true;
		} else {
			return false;
		}
	}
}
