package com.gardanex;

/**
 * 本地错误码：参数或图片不合要求时不发请求，直接返回 {"code":getCode(),"result":getMessage()}
 *
 */
public enum ErrorCode {
	PARAM_HAS_NULL(1001, "参数为空"),
	IMAGE_DATA_IS_ERROE(1002, "图片数据错误"),
	/** 人脸图片文件须在 50K ~ 1.2M 之间 */
	IMAGE_DATA_SIZE_IS_ERROE(1003, "图片文件大小不符合要求"),
	/** 人脸图片面积须在 61490 ~ 3916490 像素之间 */
	IMAGE_SIZE_IS_ERROE(1004, "图片尺寸不符合要求");

	private final int code;
	private final String message;

	ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/** 同 getMessage，作为返回 JSON 的 result 字段 */
	public String getResult() {
		return message;
	}
}
