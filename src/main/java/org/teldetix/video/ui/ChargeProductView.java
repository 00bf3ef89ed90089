/*
 * Shows one VIP product offer in the charge popup and lets a logged-in user start buying it.
 * updateProduct takes a server ProductResult and either shows the first product's price, with the
 * original price struck through, or switches to an error state. On success it stores the product
 * pid as the tag of the product text view. The charge button reads that tag and passes it to
 * ChangeView.goChargeStep.
 */
package org.teldetix.video.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.UIUtils;

/**
  *  充值页面的步骤0   vip产品显示页面
  */
public class ChargeProductView extends ChargeView {
	private TextView mProductGroup;
	private Button mBtnCharge;
	private TextView mTextFailed;
	private TextView mTextFee;
	private LinearLayout mProductSalesLayout;
  private ProductResult mProductResult;
	public ChargeProductView(String layoutName) {
		super(layoutName);
	}
	
	/**
	 * Only stores the result; the display changes only through updateProduct.
	 */
	public void setProductResult(ProductResult result){
		mProductResult = result;
	}
	@Override
	public void initView(){
		super.initView();
		mProductGroup=(TextView)mUIView.findViewById(ResourcesTool.getResourceIdForID("productgroup"));
		mBtnCharge=(Button)mUIView.findViewById(ResourcesTool.getResourceIdForID("btn_charge"));
		mTextFailed=(TextView)mUIView.findViewById(ResourcesTool.getResourceIdForID("text_failed"));
		mTextFee = (TextView)mUIView.findViewById(ResourcesTool.getResourceIdForID("text_fee"));
		mBtnCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks the current login state on each click. The tag stays null until
				// updateProduct succeeds, so a click before that passes null as the pid.
				if(QYVedioLib.getUserInfo()!=null&&QYVedioLib.getUserInfo().getUserStatus()==UserInfo.USER_STATUS.LOGIN){
					mChangeView.showLoading("loading_data");
					mChangeView.goChargeStep(1,(String)mProductGroup.getTag());
				}else{
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("please_login"));
				}
			}
		});
	}
	
	/**
	 * 从服务端返回值中取得产品包信息，显示在界面上
	 * @param result
	 */
	public void updateProduct(ProductResult result){
		mProductResult = result;
		// Success needs respcode 0, a non-null product iterator and reason "A00000"; any other
		// result shows the error state.
		if (mProductResult == null)
			errorProduct();
		else if (mProductResult.getRespcode() == 0
				&& mProductResult.getProduct() != null 
				&& mProductResult.getReason().equals(
						"A00000")) {
			mTextFailed.setVisibility(View.GONE);
			mBtnCharge.setClickable(true);
				// Only the first product from the iterator is shown; an empty iterator leaves the
				// earlier text and tag unchanged.
				if(mProductResult.getProduct().hasNext()){		
					ProductResult.Product product=(ProductResult.Product)mProductResult.getProduct().next();
					// Fees are stored in hundredths and divided by 100.0 for display, so a
					// mobile_fee of 1500 shows as 15.0.
					mProductGroup.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_my_account_vip_product"),Double.valueOf(product.mobile_fee/100.0)));
					mTextFee.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_my_account_vip_product_original"),Double.valueOf(product.fee/100.0)));
					mTextFee.setVisibility(View.VISIBLE);
					// setFlags replaces all paint flags, so anti-aliasing is set again next to
					// strike-through.
					mTextFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					mProductGroup.setTextColor(Color.BLACK);
					// This tag is the pid the charge button passes on.
					mProductGroup.setTag(product.pid);
				}
		} else {
			errorProduct();
		}
	}
	
/**
 * Shows the failure text, hides the original price, puts the retry text in place of the product
 * and makes the charge button unclickable until a later successful update.
 */
private void errorProduct() {//显示错误信息
	mTextFailed.setVisibility(View.VISIBLE);
	mTextFee.setVisibility(View.INVISIBLE);
	mProductGroup.setText(ResourcesTool
					.getResourceIdForString("phone_my_account_retry_text"));
	mProductGroup.setTextColor(QYVedioLib.s_globalContext.getResources()
			.getColor(ResourcesTool.getResourceIdForDrawable("qiyi_text_color_green_2_black")));
	mProductGroup.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
		}
	});
	mBtnCharge.setClickable(false);
}
}
