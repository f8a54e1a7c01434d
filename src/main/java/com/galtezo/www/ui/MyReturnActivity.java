package com.galtezo.www.ui;

public class MyReturnActivity extends android.app.Activity {}
