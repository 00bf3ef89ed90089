/*
 * Presents an available upgrade and asks the user to confirm or decline, reporting to the
 * UpgradeDialogListener given at construction. The icon and app name come from UpgradeManager,
 * while size and version are read from UpgradePrefs rather than from the passed UpgradeInfo, which
 * supplies only the forced flag and the comment. Confirm leaves the dialog open; the cancel
 * button, the back key and, for optional upgrades, an outside touch all end in onCancel.
 */
package com.oppo.upgrade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.ResourceUtils;
import com.oppo.upgrade.util.UpgradePrefs;

public final class UpgradeInfoDialog2 extends BaseUpgradeDialog implements DialogInterface.OnCancelListener {

	public UpgradeInfoDialog2(Context ctx, UpgradeInfo info, UpgradeDialogListener l) {
		super(ctx, l);
		setContentView(ResourceUtils.getLayoutId(ctx, "upgrade_dialog_upgrade_info"));

		super.layoutAtBottom(ctx);
		// A forced upgrade cannot be dismissed by touching outside, yet the back key still cancels
		// the dialog and reaches onCancel.
		setCanceledOnTouchOutside(!info.isForceUpgrade());
		setCancelable(true);
		
		setOnCancelListener(this);

		UpgradeManager config = UpgradeManager.getInstance(ctx);
		ImageView iconView = (ImageView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_img_icon"));
		iconView.setImageResource(config.getIconResId());
		TextView nameView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_app_name"));
		nameView.setText(config.getAppName());

		TextView newSizeView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_new_size"));
		// Shows the patch size when hasPatchInfo finds patch data for this context, otherwise the
		// full APK size; formatFileSize formats both.
		final String sizeK = CommonUtils.hasPatchInfo(ctx) ? (CommonUtils.formatFileSize(UpgradePrefs.getPatchFileSize(ctx)))
		        : (CommonUtils.formatFileSize(UpgradePrefs.getApkFileSize(ctx)));
		newSizeView.setText(ctx.getString(ResourceUtils.getStringId(ctx, "upgrade_upgrade_size"), sizeK));
		TextView newVersionView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_new_version"));
		final String ver = UpgradePrefs.getNewVersionName(ctx);
		newVersionView.setText(ctx.getString(ResourceUtils.getStringId(ctx, "upgrade_app_version"), ver));

		TextView commentView = (TextView) findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_comment"));
		// Forced upgrades wrap the comment in a different string resource. Both resources take
		// info.upgradeComment as their single format argument.
		if (info.isForceUpgrade()) {
			// give an appropriate notice for force-upgrade
			commentView.setText(ctx.getString(ResourceUtils.getStringId(ctx, "upgrade_dialog_force_upgrade_label"), info.upgradeComment));
		} else {
			commentView.setText(ctx.getString(ResourceUtils.getStringId(ctx, "upgrade_dialog_upgrade_label"), info.upgradeComment));
		}

		findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_confirm")).setOnClickListener(new UpgradeConfirmListener(this));

		findViewById(ResourceUtils.getViewId(ctx, "upgrade_info_tv_cancel")).setOnClickListener(new UpgradeCancelListener(this));
	}

	public final void onCancel(DialogInterface dialog) {
		if (listener != null) {
			listener.onCancel();
		}
	}

}
