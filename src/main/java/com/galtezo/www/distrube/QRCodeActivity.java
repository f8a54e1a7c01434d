package com.galtezo.www.distrube;

public class QRCodeActivity extends android.app.Activity {}
