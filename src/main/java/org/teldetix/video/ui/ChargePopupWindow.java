package org.teldetix.video.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.PayFunctionResult;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.model.Register;
import org.velreren.android.corejar.model.SNSType;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;

/**
  *  充值窗口
  */
public class ChargePopupWindow extends ShareView {
	//登录界面
	private LoginView mLoginView;
	/**
	 * Created lazily by loadRegisterView; doRegisterResult reads the user name and password from
	 * it for the automatic login after registration.
	 */
	private RegisterView mRegisterView;
	/**
	 * Main content area: every load method clears it before adding its own views, so only the
	 * current state is visible; the login state adds two views, the form and the product offer
	 * below it.
	 */
	private LinearLayout mStepLayout;
	/**
	 *  充值进度
	 *  1登录 2非VIP用户 3VIP用户 4第一步充值 5第二步充值 6第三步充值  7注册界面
	 *  */
	public static final int LOGIN = 1;
	public static final int NOVIP = 2;
	public static final int VIP_LOGIN_SUCCESS = 3;
	public static final int CHARGE_STEP_1 = 4;
	public static final int CHARGE_STEP_2 = 5;
	public static final int CHARGE_STEP_3 = 6;
	public static final int REGISTER = 7;
	//用户信息
	private UserInfo mUserInfo;
	//左边步骤指示view
	private View mLeftStep;
	//左边步骤区
	private LinearLayout mLeftContainer;
	//view切换接口
	private ChargeView.ChangeView mChangeView;
	/**
	 * Null means the popup is not built; show() creates it and the dismiss listener, through
	 * destoryAll, sets it back to null.
	 */
	private PopupWindow mPopupWindow;
	private Activity mActivity;
	private View mRootView;
	//标题
	private TextView mStepName;
	//下载次数
	private TextView mDownloadLimit;
	private Button mBtnBack;
	//支付id
	private String mPayPid;
	private PanelControllerAbstract mPanelController;
	private ProgressDialog mLoadingDialog;
	/**
	 * Passed on to LoginView, to the ExchangeController requests and to SNSLoginWebview.
	 */
	private Handler mHandler;
	private ChargeStepView mChargeStepView;
	private ChargeProductView mChargeProductView;
	private TextView mVipPrivilege;
	//sns登录
	private View mSnsView;
	/**
	 * Only takes a snapshot of the user info; no views exist until show() is called.
	 */
	public ChargePopupWindow(Activity act,Handler handler,PanelControllerAbstract panelController) {
		super(handler);
		mActivity=act;
		mHandler=handler;
		mPanelController=panelController;
		mUserInfo=QYVedioLib.getUserInfo();
	}
	private void createPopupWindow(){
		mRootView = LayoutInflater.from(QYVedioLib.s_globalContext).inflate(ResourcesTool.getResourceIdForLayout("player_charge_vip"),null);
		mBtnBack=(Button) mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_back"));
		mStepName=(TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("step_name"));
		mStepLayout=(LinearLayout) mRootView.findViewById(ResourcesTool.getResourceIdForID("step_container"));
		mDownloadLimit=(TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("download_limit"));
		mLeftContainer=(LinearLayout) mRootView.findViewById(ResourcesTool.getResourceIdForID("left_container"));
		mVipPrivilege=(TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("privilege_desc"));
		mSnsView=mRootView.findViewById(ResourcesTool.getResourceIdForID("sns_login"));
		// With no vipvr text, the privilege view shows a centered fallback drawable; otherwise the
		// text is set but hidden until the VIP branch of loadLoginSuccess makes it visible.
		if(StringUtils.isEmpty(QYVedioLib.mInitApp.vipvr)){
			mVipPrivilege.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("phone_account_retry_face"));
			mVipPrivilege.setGravity(Gravity.CENTER);
		}else{
			mVipPrivilege.setText(QYVedioLib.mInitApp.vipvr);
			mVipPrivilege.setVisibility(View.GONE);	
		}
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopupWindow!=null)
					mPopupWindow.dismiss();
			}
		});
		// -1 is MATCH_PARENT for width and height, so the popup fills the screen; the true flag
		// makes it focusable.
		mPopupWindow = new PopupWindow(mRootView,-1,-1,true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(ResourcesTool.getResourceIdForStyle("playerPopupRight"));
		// Runs on every dismissal: back button, goExit, dismissPopWindow or the social login path.
		// Whether the player resumes depends on the ShareView flag, which show() sets to true and
		// showSNSLogin sets to false.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				sendPlayerResume();
				destoryAll();
			}
		});
		// Must come before addContainer, because child views receive mChangeView when they are
		// created.
		initChangeView();
		// A user counts as VIP only when vip.code is "A00000" and v_type is "1". A missing login
		// response, vip object, code or type falls to NOVIP. For example, code "A00000" with
		// v_type "0" gives NOVIP.
		if(null==mUserInfo||mUserInfo.getUserStatus()!=UserInfo.USER_STATUS.LOGIN){//未登录 
			addContainer(LOGIN);
		}else{//已登录判断后续步骤
			if(mUserInfo.getLoginResponse()!=null&&mUserInfo.getLoginResponse().vip!=null){
				if(!StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.code)&&!StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.v_type)){
					if("A00000".equals(mUserInfo.getLoginResponse().vip.code)&&"1".equals(mUserInfo.getLoginResponse().vip.v_type)){//vip
						addContainer(ChargePopupWindow.VIP_LOGIN_SUCCESS);
					}else{//非vip
						addContainer(ChargePopupWindow.NOVIP);
					}
				}else{//非vip
					addContainer(ChargePopupWindow.NOVIP);
				}
			}else{//非vip
				addContainer(ChargePopupWindow.NOVIP);
			}
		}
	}
	/**
	 * The anchor view is stored with setLocalView so the social login webview can later be shown
	 * against the same view.
	 */
	public void show(View v){
		if(mPopupWindow==null)
			createPopupWindow();
		setPlayerResume(true);
		setLocalView(v);
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	/**
	 *  添加view
	 * @param type
	 */
	public void addContainer(int type){
		// Each state change hides the loading dialog first, because callbacks such as the charge
		// button show it before asking for the next state.
		dismissLoadingBar();
		switch (type) {
		case REGISTER://注册界面
			loadRegisterView();
			break;
		case LOGIN://登录界面
			loadLoginView();
			break;
		case VIP_LOGIN_SUCCESS://登录成功显示页面
		// Falls through: both account states share loadLoginSuccess, which branches on type.
		case NOVIP:////显示普通用户页面
			loadLoginSuccess(type);
			break;
		case CHARGE_STEP_1://购买步骤1
			mStepName.setText(ResourcesTool.getResourceIdForString("phone_my_account_step_openvip"));
			loadChargeStep(CHARGE_STEP_1);
			break;
		}
	}
	private void loadLoginView(){//加载登录view
		mStepLayout.removeAllViews();
		mSnsView.setVisibility(View.VISIBLE);
		//sns登录
		initSNSLoginEntry();
		// The limit comes from app init data, with 5 given to StringUtils.toInt as the fallback.
		mDownloadLimit.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_download_limit_nologin"),StringUtils.toInt(QYVedioLib.mInitApp.download_limit, 5)));
		mStepName.setText(ResourcesTool.getResourceIdForString("phone_my_account_step_login"));
		mStepName.setVisibility(View.VISIBLE);
		// Reused each time the user comes back to LOGIN while the popup lives; destoryAll clears
		// it.
		if(mLoginView==null){
			mLoginView=new LoginView("main_phone_login",mHandler);
			mLoginView.setChangeView(mChangeView);
		}
		mStepLayout.addView(mLoginView.getUIView());
		// Adds the product offer under the login form, so logged-out users also see the price.
		initChargeProductView();
	}
	private void loadRegisterView(){//加载注册view
		mStepLayout.removeAllViews();
		mStepName.setVisibility(View.GONE);
		if(mRegisterView==null){
			mRegisterView=new RegisterView(mActivity,"main_phone_register");
			mRegisterView.setChangeView(mChangeView);
		}
		mStepLayout.addView(mRegisterView.getUIView());
	}
	private void loadLoginSuccess(int type){//显示登录成功用户view
		// After destoryAll has nulled mStepLayout, a detached layout is inflated so the rest of
		// the method has a container to write into; nothing attaches it to the window.
		if(mStepLayout==null){
			mRootView = LayoutInflater.from(QYVedioLib.s_globalContext).inflate(ResourcesTool.getResourceIdForLayout("main_phone_charge_vip"), null);
			mStepLayout=(LinearLayout) mRootView.findViewById(ResourcesTool.getResourceIdForID("step_container"));
		}
		mStepLayout.removeAllViews();
		mSnsView.setVisibility(View.GONE);
		View loginSuccessView=View.inflate(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForLayout("main_phone_login_success"), null);
		TextView username=(TextView) loginSuccessView.findViewById(ResourcesTool.getResourceIdForID("username"));
		TextView deadline=(TextView )loginSuccessView.findViewById(ResourcesTool.getResourceIdForID("deadline"));
		TextView vipflag=(TextView) loginSuccessView.findViewById(ResourcesTool.getResourceIdForID("vipflag"));
		// Shows the stored account name, or the uname from the login response when the account is
		// empty.
		username.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_my_account_login_user"),StringUtils.isEmpty(mUserInfo.getUserAccount())?mUserInfo.getLoginResponse().uname:mUserInfo.getUserAccount()));	
		mStepLayout.addView(loginSuccessView);
		mStepName.setText(ResourcesTool.getResourceIdForString("phone_my_account_step_login"));
		mStepName.setVisibility(View.VISIBLE);
		switch (type) {
		case NOVIP:
			// Non-VIP download limit comes from nldl, with 0 as the toInt fallback.
			mDownloadLimit.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_download_limit_novip"),StringUtils.toInt(QYVedioLib.mInitApp.nldl, 0)));
			mDownloadLimit.setVisibility(View.VISIBLE);
			deadline.setVisibility(View.GONE);
			vipflag.setText(ResourcesTool.getResourceIdForString("phone_is_not_vip"));
			// Only non-VIP users get the product offer; the VIP branch shows the deadline and
			// privilege text instead.
			initChargeProductView();
			break;

		case VIP_LOGIN_SUCCESS:
			mVipPrivilege.setVisibility(View.VISIBLE);
			mDownloadLimit.setVisibility(View.GONE);
			deadline.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("phone_my_account_login_limit"),mUserInfo.getLoginResponse().vip.deadline));
			vipflag.setText(ResourcesTool.getResourceIdForString("phone_is_vip"));
		break;
		}
	}

	/**
	 * Only step 1 is built here. Later steps are drawn inside the same ChargeStepView through
	 * initStep2View.
	 */
	private void loadChargeStep(int step){
		switch (step) {
		case CHARGE_STEP_1:
			if(mChargeStepView==null){
				mChargeStepView=new ChargeStepView("main_phone_vip_charge_step",mPayPid,mActivity);
				mChargeStepView.setChangeView(mChangeView);
			}
			mStepLayout.removeAllViews();
			mStepLayout.addView(mChargeStepView.getUIView());
			changeLeft(CHARGE_STEP_1);
			break;
		}
	}

	/**
	 * One inflated indicator view is reused. CHARGE_STEP_1 selects the first item and any other
	 * step selects the second, keeping exactly one selected.
	 */
	private void changeLeft(int step){//切换左边步骤
		mLeftContainer.removeAllViews();
		if(mLeftStep==null){
			mLeftStep=View.inflate(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForLayout("main_phone_inc_charge_step"), null);
		}
		if(step==CHARGE_STEP_1){
			mLeftStep.findViewById(ResourcesTool.getResourceIdForID("charge_step1")).setSelected(true);
			mLeftStep.findViewById(ResourcesTool.getResourceIdForID("charge_step2")).setSelected(false);
		}else{
			mLeftStep.findViewById(ResourcesTool.getResourceIdForID("charge_step1")).setSelected(false);
			mLeftStep.findViewById(ResourcesTool.getResourceIdForID("charge_step2")).setSelected(true);
		}
		mLeftContainer.addView(mLeftStep);
	}
	/**
	  *  登录成功处理（vip）
	 */
	public void loginSuccess(){//检测是否vip
		// Re-reads the user info because the constructor's snapshot predates the login, then
		// applies the same VIP test as createPopupWindow.
		mUserInfo=QYVedioLib.getUserInfo();
		if(mUserInfo.getLoginResponse()!=null&&mUserInfo.getLoginResponse().vip!=null){
			if(!StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.code)&&!StringUtils.isEmpty(mUserInfo.getLoginResponse().vip.v_type)){
				if("A00000".equals(mUserInfo.getLoginResponse().vip.code)&&"1".equals(mUserInfo.getLoginResponse().vip.v_type)){//vip
					addContainer(ChargePopupWindow.VIP_LOGIN_SUCCESS);
				}else{//非vip
					addContainer(ChargePopupWindow.NOVIP);
				}
			}else{//非vip
				addContainer(ChargePopupWindow.NOVIP);
			}
		}else{//非vip
			addContainer(ChargePopupWindow.NOVIP);
		}
	}
	/**
	 * vip产品view
	 */
	private void initChargeProductView(){
		// The product request (event 4208) is sent only when the view is first created, so
		// returning to LOGIN or NOVIP in the same popup shows the products already loaded.
		if(mChargeProductView==null){
			mChargeProductView=new ChargeProductView("main_phone_charge");
			mChargeProductView.setChangeView(mChangeView);
			ExchangeController.getInstance().doEventMoney(4208, null, mHandler, "1", "2", 2);
		}
		mStepLayout.addView(mChargeProductView.getUIView());
	}

	/**
	 * Guarded because the product result can arrive before the view exists or after destoryAll has
	 * cleared it.
	 */
	public void updateCharegeProductView(ProductResult productresult){
		if(null!=mChargeProductView)
			mChargeProductView.updateProduct(productresult);
	}
	/**
	 *  切换到第二步
	 */
	public void changeToStep2(Object obj) {
		// Has no effect without a step view. A non-PayFunctionResult or a nonzero respcode gives
		// the network failure toast. Respcode 0 with a reason other than "A00000" gives the
		// purchase failure toast. Only the success case moves the indicator and fills in step 2.
		dismissLoadingBar();
		if(mChargeStepView!=null){
			if(null!=obj&&obj instanceof PayFunctionResult){
				PayFunctionResult payFunctionResult=(PayFunctionResult)obj;
				if(payFunctionResult.getRespcode()!=0){
					UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("toast_account_vip_net_failure"));
				}else{
					if(!payFunctionResult.getReason().equals("A00000")){
						UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("toast_account_vip_failure"));
					}else{
						changeLeft(CHARGE_STEP_2);
						mChargeStepView.initStep2View(payFunctionResult);
					}
				}
			}else{
				UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("toast_account_vip_net_failure"));
			}
		}
	}

	/**
	 * 注册返回处理及登录结果处理
	 * @param register
	 */
	public void doRegisterResult(Register register) {//注册结果验证
		// hasRegister is checked before ifSuccess, so that toast wins when both apply. On success
		// the loading bar stays up during the automatic login until doLoginResult dismisses it.
		dismissLoadingBar();
		if (register.hasRegister()) {
			UIUtils.toast(QYVedioLib.s_globalContext,
					ResourcesTool.getResourceIdForString("phone_my_account_register_p00105"));
		} else if (!register.ifSuccess()) {
			UIUtils.toast(QYVedioLib.s_globalContext,
					ResourcesTool.getResourceIdForString("phone_my_account_failure"));
		} else {
			showLoadingBar("phone_my_account_auto_login");
			ExchangeController.getInstance().doEvent(4118, VideoPlayer.getInstance().eObj, mHandler,mRegisterView.getUserName(), mRegisterView.getPassword());
		}
	}
	/**
	 *  登录返回处理
	 * @param msg
	 */
	public void doLoginResult(int msg){
		// 4173 leads to the VIP check, 4171 and 4172 show toasts, and any other code only hides
		// the dialog.
		dismissLoadingBar();
		switch (msg) {
		case 4173:
			loginSuccess();
			break;
		case 4171:
			UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("phone_my_account_failure"));
			break;
		case 4172:
			UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_play_error"));
			break;
		}
	}
	/**
	 * Built once per popup lifetime; destoryAll nulls it, so a rebuilt popup gets a fresh
	 * instance. Every callback goes through addContainer or the popup, so child views never touch
	 * this window's layouts directly.
	 */
	private void initChangeView(){
		if(mChangeView==null)
		mChangeView = new ChargeView.ChangeView() {//step切换接口
			@Override
			public void goRegister() {//注册
				addContainer(REGISTER);
			}
			@Override
			public void goLogin() {//login loginview
				addContainer(LOGIN);
			}
			
			@Override
			public void goExit() {
				if(mPopupWindow!=null)
					mPopupWindow.dismiss();
			}
			@Override
			public void goChargeStep(int step,String p) {
				mPayPid=p;
				addContainer(CHARGE_STEP_1);
			}
			@Override
			public void showLoading(String msg) {
				showLoadingBar(msg);
			}
			
		};
	}
	/**
	 * The dialog is created once and cannot be cancelled by the user. msg is a string resource
	 * name, resolved on every call.
	 */
	public void showLoadingBar(String msg){
		if(mLoadingDialog==null){
			mLoadingDialog = new ProgressDialog(mActivity);
			mLoadingDialog.setIndeterminate(true);
			mLoadingDialog.setCancelable(false);
		}
		mLoadingDialog.setMessage(mActivity.getString(ResourcesTool.getResourceIdForString(msg)));
		mLoadingDialog.show();
	}
	public void dismissLoadingBar() {
		if(mLoadingDialog!=null)
		mLoadingDialog.dismiss();
	}

	/**
	 * Acts only while the popup is showing; the dismiss then triggers onDismiss and destoryAll.
	 */
	public void dismissPopWindow(){
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			dismissLoadingBar();
			mPopupWindow.dismiss();
		}
	}
	/**
	 * The buttons live in mRootView. One SNSType instance is shared by all four listeners, and
	 * each click overwrites its fields before passing it on.
	 */
	private void initSNSLoginEntry(){
		Button  mBtnQQ=(Button)mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_qq"));
		Button mBtnWeibo=(Button)mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_sinaweibo"));
		Button mBtnRenren=(Button)mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_renren"));
		Button mBtnBaidu=(Button)mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_baidu"));
		final SNSType snsType=new SNSType();
		mBtnQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snsType.config_name = "qq";
				snsType.share_name = "qzonetk";
				snsType.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
				snsType.login_type = SNSType.SNSLOGIN_TYPE.QQ.ordinal();
				showSNSLogin(snsType);
			}
		});
		mBtnWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				snsType.config_name = "weibo";
				snsType.share_name = "sinatoken";
				snsType.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
				snsType.login_type = SNSType.SNSLOGIN_TYPE.SINA.ordinal();
				showSNSLogin(snsType);
			}
		});
		mBtnRenren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				snsType.config_name = "renren";
				snsType.share_name = "renrentk";
				snsType.bind_type = SNSType.SNSBIND_TYPE.RENREN.ordinal();
				snsType.login_type = SNSType.SNSLOGIN_TYPE.RENREN.ordinal();
				showSNSLogin(snsType);
			}
		});
		mBtnBaidu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				snsType.config_name = "baidu";
				snsType.bind_type = SNSType.SNSBIND_TYPE.BAIDU.ordinal();
				snsType.login_type = SNSType.SNSLOGIN_TYPE.BAIDU.ordinal();
				showSNSLogin(snsType);
			}
		});
	}

	/**
	 * The resume flag is cleared before dismissing, so the dismiss listener leaves the player
	 * paused while the webview takes over the login.
	 */
	private void showSNSLogin(SNSType snsType){
		setPlayerResume(false);
		dismissPopWindow();
		SNSLoginWebview snsLoginWebview=new SNSLoginWebview(mActivity,mHandler,snsType,false);
		snsLoginWebview.setLocalView(getLocalView());
		snsLoginWebview.show();	
	}
	private void destoryAll(){
		// Nulling mPopupWindow is what makes the next show() call createPopupWindow again.
		mStepLayout.removeAllViews();
		mStepLayout=null;
		mLeftContainer.removeAllViews();
		mLeftContainer=null;
		mBtnBack=null;
		mChangeView=null;
		mChargeStepView=null;
		mChargeProductView=null;
		mLeftStep=null;
		mLoginView=null;
		mRootView=null;
		mPopupWindow=null;
	}
}
