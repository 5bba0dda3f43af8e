package com.ixlavik.bodybuilding.activity.sport;

/** Creating an activity: older callers' name for SportCreateNewActivity. */
public class CreateSportActivity extends SportCreateNewActivity {
}
