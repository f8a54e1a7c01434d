/*
 * TEMP (#10): a place-holder of ui.WebWithdrawActivity (issue #6) so that ui.agent.AgentActivity compiles before #6
 * lands. Delete this file when merging #6 (the first-commit WebWithdrawActivity then takes its place).
 */
package com.galtezo.www.ui;

public class WebWithdrawActivity extends android.app.Activity {
}
