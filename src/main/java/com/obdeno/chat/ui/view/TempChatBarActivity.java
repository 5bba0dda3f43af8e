package com.obdeno.chat.ui.view;

/** The conversation with someone who is not a friend yet; it works as ChatBarActivity does. */
public class TempChatBarActivity extends ChatBarActivity {
}
