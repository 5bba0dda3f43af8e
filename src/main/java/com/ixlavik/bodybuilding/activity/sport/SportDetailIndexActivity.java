package com.ixlavik.bodybuilding.activity.sport;

/**
 * 活动详情：older callers' name for SportDetail2Activity.
 */
public class SportDetailIndexActivity extends SportDetail2Activity {
}
