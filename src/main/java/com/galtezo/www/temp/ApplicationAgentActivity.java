// TEMP (#11): stand-in so ui.partner.PartnerCenterActivity compiles before #10 brings in ui/agent/ApplicationAgentActivity.java (drop when merging #10)
package com.galtezo.www.ui.agent;

public class ApplicationAgentActivity extends android.app.Activity {}
