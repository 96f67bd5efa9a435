/*
 * Runs DialogTask items one at a time: next polls the head of the queue and gives show a callback
 * that advances to the following task. cancelDialogs stops the current task and puts it back at
 * the front, so a later startDialogs shows it again. destroy drops all tasks and ignores any later
 * additions.
 */
package com.ixdarix.knowchat.common.manager;

import com.ixdarix.knowchat.common.dialog.DialogTask;

import java.util.LinkedList;

/**
 * 首页弹窗队列：一次只显示一个，关闭后显示下一个；取消时当前一项回到队首
 */
public class MainDialogManager {

    private final LinkedList<DialogTask> tasks = new LinkedList<>();
    private DialogTask current;
    private boolean destroyed;

    public void addTask(DialogTask task) {
        if (!destroyed) {
            tasks.add(task);
        }
    }

    public void startDialogs() {
        if (current == null && !destroyed) {
            next();
        }
    }

    private void next() {
        current = tasks.poll();
        if (current == null) {
            return;
        }
        final DialogTask task = current;
        task.show(new Runnable() {
            @Override
            public void run() {
                // A task that finishes after it was cancelled or replaced no longer equals
                // current, so its late callback does not start another dialog.
                if (current == task) {
                    current = null;
                    next();
                }
            }
        });
    }

    public void cancelDialogs() {
        if (current != null) {
            DialogTask task = current;
            current = null;
            tasks.addFirst(task);
            task.cancel();
        }
    }

    public void destroy() {
        destroyed = true;
        DialogTask task = current;
        current = null;
        tasks.clear();
        if (task != null) {
            task.cancel();
        }
    }
}
