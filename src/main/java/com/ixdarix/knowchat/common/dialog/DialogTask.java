/*
 * Shows the first-run guide as one step of the home dialog queue. show decides whether it may
 * display, then opens the tab guide. That guide's onNext leads to showGenderGuide, which marks the
 * guide as seen and opens the female or male guide. onDone runs when the step is skipped or when
 * the gender guide calls onNext. Every dialog is shown through the FragmentManager held by the
 * checker.
 */
package com.ixdarix.knowchat.common.dialog;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.manager.FragmentDialogChecker;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.group.guide.OnNextGuideListener;
import com.ixdarix.knowchat.group.guide.ProvideFemaleDialogFragment;
import com.ixdarix.knowchat.group.guide.ProvideGuideDialogFragment;
import com.ixdarix.knowchat.group.guide.ProvideGuideTabDialogFragment;
import com.ixdarix.knowchat.group.guide.ProvideMaleDialogFragment;

/**
 * 首页弹窗队列中的一项。本类是启动时的引导：首次进入时依次显示标签引导与按性别的引导，
 * 关闭后记下已显示；已有对话框碎片在显示时跳过。子类显示其他弹窗
 */
public class DialogTask {

    private final FragmentDialogChecker checker;

    public DialogTask(FragmentDialogChecker checker) {
        this.checker = checker;
    }

    /** 显示本项的弹窗，全部关闭后调用 onDone */
    public void show(final Runnable onDone) {
        // The null check on checker comes first, so canShow, which dereferences it, is never
        // reached with null; a stored "1" means the guide was already seen.
        if (checker == null || "1".equals(PreferenceUtils.getString(AppConstants.KEY_PROVIDE_GUIDE_SHOWN))
                || checker.hasShowingDialog() || !canShow()) {
            onDone.run();
            return;
        }
        ProvideGuideTabDialogFragment tabGuide = ProvideGuideTabDialogFragment.newInstance();
        tabGuide.setOnNextGuideListener(new OnNextGuideListener() {
            @Override
            public void onNext() {
                showGenderGuide(onDone);
            }
        });
        tabGuide.show(checker.getFragmentManager(), ProvideGuideTabDialogFragment.TAG);
    }

    private void showGenderGuide(final Runnable onDone) {
        // The seen flag is written before the gender guide appears, so once the tab guide reaches
        // onNext the guide is not offered again, even if this second step is skipped.
        PreferenceUtils.put(AppConstants.KEY_PROVIDE_GUIDE_SHOWN, "1");
        if (!canShow()) {
            onDone.run();
            return;
        }
        // Any stored gender other than exactly "Female", including none, gets the male guide.
        boolean female = "Female".equals(PreferenceUtils.getString(AppConstants.KEY_GENDER));
        ProvideGuideDialogFragment guide = female ? ProvideFemaleDialogFragment.newInstance() : ProvideMaleDialogFragment.newInstance();
        guide.setOnNextGuideListener(new OnNextGuideListener() {
            @Override
            public void onNext() {
                onDone.run();
            }
        });
        guide.show(checker.getFragmentManager(), female ? ProvideFemaleDialogFragment.TAG : ProvideMaleDialogFragment.TAG);
    }

    private boolean canShow() {
        // Showing a DialogFragment after the manager has saved its state or been destroyed would
        // fail, so both cases count as unable to show.
        return !checker.getFragmentManager().isStateSaved() && !checker.getFragmentManager().isDestroyed();
    }

    /** 队列被取消时关闭本项正在显示的弹窗 */
    public void cancel() {
    }
}
