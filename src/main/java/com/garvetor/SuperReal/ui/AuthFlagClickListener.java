/*
 * Marks the operation flag as "1" on the task's fragment and starts a separate authentication
 * request with that flag.
 */
package com.garvetor.SuperReal.ui;

import android.view.View;

class AuthFlagClickListener implements View.OnClickListener {
    final AuthUserTask task;

    AuthFlagClickListener(AuthUserTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.flagOper = "1";
        task.fragment.authSeparate(task.fragment.flagOper);
    }
}
