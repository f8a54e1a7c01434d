package com.galtezo.www.distrube;

public class PosterActivity extends android.app.Activity {}
