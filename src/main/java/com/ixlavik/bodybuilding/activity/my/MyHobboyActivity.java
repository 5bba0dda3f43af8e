package com.ixlavik.bodybuilding.activity.my;

/**
 * Hobbies: edits the sport, film, music and book hobbies it is handed and saves them with 1018 as
 * MySettingActivity saves the basic profile.
 */
public class MyHobboyActivity extends MySettingActivity {
	{
		title = "兴趣爱好";
		extras = new String[] { "hobbyProname", "movieHobbyName", "musicHobbyName", "storyHobbyName" };
		keys = new String[] { "hobbyproject", "movieHobby", "musicHobby", "storyHobby" };
		hints = new String[] { "运动爱好", "电影爱好", "音乐爱好", "小说爱好" };
	}
}
