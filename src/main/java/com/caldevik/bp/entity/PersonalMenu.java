package com.caldevik.bp.entity;

import android.view.View;

/**
 * One row of a menu list (MeFragment, SettingActivity): its title, an optional description and icon,
 * and what a tap on the row does.
 */
public class PersonalMenu {

    public String title;

    public String description;

    public int iconRes;

    public View.OnClickListener onClickListener;
}
