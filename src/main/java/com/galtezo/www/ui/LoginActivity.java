package com.galtezo.www.ui;

public class LoginActivity extends android.app.Activity {}
