/*
 * A Runnable that resumes card scanning on the fragment held by an UploadFrontTask.
 */
package com.garvetor.SuperReal.ui;

class RescanRunnable implements Runnable {
    final UploadFrontTask task;

    RescanRunnable(UploadFrontTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.rescan();
    }
}
