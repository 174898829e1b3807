/*
 * Shows the compliance notice through UserTermDialog's shared builder, using its own title and
 * text strings.
 */
package com.brimemex.userterm;

import android.app.Activity;

import com.tencent.tmgp.zhuxian.R;

/**
 * The privacy and compliance notice: its text, agree and disagree.
 */
public class ComplianceDialog {
    private static final ComplianceDialog instance = new ComplianceDialog();

    /**
     * Extending UserTermDialog.Callback lets a ComplianceDialog callback be handed straight to
     * showTerms.
     */
    public interface Callback extends UserTermDialog.Callback {
    }

    public static ComplianceDialog getInstance() {
        return instance;
    }

    public void show(Activity activity, boolean isPortrait, Callback callback) {
        // showTerms takes a landscape flag, so the portrait flag is inverted here.
        UserTermDialog.showTerms(activity, !isPortrait, R.string.userterm_compliance_title, R.string.userterm_compliance_text, callback);
    }
}
