package com.velsarel.warranty;

import android.content.DialogInterface;

class StatesCancelListener implements DialogInterface.OnCancelListener {
    final StatesFetchTask2 task;

    StatesCancelListener(StatesFetchTask2 task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }
}
