package com.jallevio.garakuta.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DialogUtils {
    /**
     * 指定したDialogFragmentをタグ付きで表示します.
     * @param fragmentManager
     * @param dialogFragment
     * @param tag
     * @param requireAllowStateLoss
     * @return fragmentに対して付加したタグ名
     */
    public static String showDialogFragment(final FragmentManager fragmentManager,
                                            final DialogFragment dialogFragment,
                                            final String tag,
                                            final boolean requireAllowStateLoss){
        final Fragment prevFragment =  fragmentManager.findFragmentByTag(tag);

        final boolean isShownFragment = (prevFragment != null);
        // When state loss is allowed and a fragment with this tag already exists, nothing is
        // shown, which stops duplicate dialogs. When state loss is not allowed, the dialog is
        // always shown, even over an existing one.
        if(!requireAllowStateLoss || !isShownFragment) {
            dialogFragment.show(fragmentManager,tag);
        }

        // The tag is returned whether or not the dialog was shown.
        return tag;
    }

    /**
     * 指定したDialogFragmentをタグ付きで表示します.
     * fragmentに対するタグは自動的にクラス名とします
     * @param fragmentManager
     * @param fragment
     * @param requireAllowStateLoss
     * @return fragmentに対して付加したタグ名
     */
    public static String showDialogFragment(final FragmentManager fragmentManager,
                                            final DialogFragment fragment,
                                            final boolean requireAllowStateLoss){
        // The tag is the fragment's class name, so two dialogs of the same class share one tag and
        // block each other.
        return showDialogFragment(fragmentManager, fragment, generateFragmentTag(fragment), requireAllowStateLoss);
    }

    /**
     * 指定したDialogFragmentをタグ付きで表示します.
     * requireAllowStateLossはtrue
     * @param fragmentManager
     * @param fragment
     * @param tag
     * @return fragmentに対して付加したタグ名
     */
    public static String showDialogFragment(final FragmentManager fragmentManager,
                                            final DialogFragment fragment,
                                            final String tag){
        return showDialogFragment(fragmentManager, fragment, tag, true);
    }

    /**
     * 指定したDialogFragmentをタグ付きで表示します.
     * fragmentに対するタグは自動的にクラス名とします
     * requireAllowStateLossはtrue
     * @param fragmentManager
     * @param fragment
     * @return fragmentに対して付加したタグ名
     */
    public static String showDialogFragment(final FragmentManager fragmentManager,
                                            final DialogFragment fragment){
        return showDialogFragment(fragmentManager, fragment, generateFragmentTag(fragment));
    }

    /**
     * Fragmentから自動的にタグを生成します
     * @param fragment
     */
    private static String generateFragmentTag(final Fragment fragment){
        // The tag is the fully qualified class name, for example
        // com.jallevio.garakuta.dialog.DialogQuestion.
        return fragment.getClass().getName();
    }
}
