/*
 * Bottom dialog that offers to lift a forbidden state or to cancel. Tapping tv_ffs_unforbidden
 * calls the optional UnForbiddenInterface and then dismisses; cancel only dismisses.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;

public class ForbiddenFragmentDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private UnForbiddenInterface mUnForbiddenInterface;

    public static ForbiddenFragmentDialog newInstance() {
        return new ForbiddenFragmentDialog();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_forbidden_selector;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_ffs_unforbidden).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setUnForbiddenInterface(UnForbiddenInterface UnForbiddenInterface) {
        mUnForbiddenInterface = UnForbiddenInterface;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ffs_unforbidden:

                // The dialog closes whether or not a listener was set.
                if (null != mUnForbiddenInterface) {
                    mUnForbiddenInterface.unForbidden();
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface UnForbiddenInterface {
        void unForbidden();
    }
}
