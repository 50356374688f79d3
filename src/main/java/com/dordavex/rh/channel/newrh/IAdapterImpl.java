/*
 * Connects a host game framework's adapter interfaces to the UnionSDK singleton. One object serves
 * as the activity, helper, pay, SDK and user adapter, and a separate UnionApp instance answers for
 * application callbacks. Activity lifecycle calls are logged and forwarded to UnionSDK. init
 * registers a logout callback and starts the SDK. login saves the activity and relays the SDK
 * login response, and loginResult then reads the access token from the server result and reports
 * the user back to the SDK. pay builds a PayInfo from that stored token plus the game's payment
 * and role data, so login and loginResult must run before pay.
 */
package com.dordavex.rh.channel.newrh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dordavex.rh.adapter.IActivityAdapter;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.adapter.IApplicationAdapter;
import com.dordavex.rh.adapter.IHelperAdapter;
import com.dordavex.rh.adapter.IPayAdapter;
import com.dordavex.rh.adapter.ISdkAdapter;
import com.dordavex.rh.adapter.IUserAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.listener.RHExitListener;
import com.dordavex.rh.listener.RHInitLisener;
import com.dordavex.rh.listener.RHLoginListener;
import com.dordavex.rh.listener.RHLogoutLisenter;
import com.dordavex.rh.listener.RHPayLisenter;
import com.galneza.pay.SjyxPaymentInfo;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class IAdapterImpl implements IActivityAdapter,IAdapter,IHelperAdapter,IPayAdapter,ISdkAdapter,IUserAdapter{

	/**
	 * Set by login and reused by loginResult when reporting the user to UnionSDK; it stays null
	 * until login has run.
	 */
	private Activity mActivity;
	/**
	 * Filled from ExtParam in loginResult and copied into every PayInfo that pay builds.
	 */
	private String accessToken;
	private String user_id;
	/**
	 * Latest role info from setGameRoleInfo, returned by getGameRoleInfo; pay reads its own info
	 * argument instead of this field.
	 */
	GameRoleInfo info=null;
	/**
	 * Notified by the logout callback that init registers with UnionSDK.
	 */
	RHLogoutLisenter rhLogoutLisenter=null;
	/**
	 * Created once in the constructor and returned by every getIApplicationAdapter call, so
	 * callers share one application adapter.
	 */
	UnionApp unionApp;
	
	public IAdapterImpl()
	{
		unionApp=new UnionApp();
	}
	
	@Override
	public void setLogoutLisenter(RHLogoutLisenter logoutLisenter) {
		Log.i("blend", "setLogoutLisenter");
		rhLogoutLisenter=logoutLisenter;
	}

	@Override
	public GameRoleInfo getGameRoleInfo() {
		return info;
	}

	/**
	 * Only a non-null result is handled: its ExtParam object supplies access_token, user_id and
	 * user_name, which fill a UnionUserInfo sent to UnionSDK with the activity saved by login. The
	 * method returns false in every case.
	 */
	@Override
	public boolean loginResult(int code, String msg, JSONObject result) {
		if(result!=null)
		{
			org.json.JSONObject jObject=result.optJSONObject("ExtParam");
			accessToken=jObject.optString("access_token");
			user_id=jObject.optString("user_id");
			String user_name=jObject.optString("user_name");
			
			UnionUserInfo mUserInfo = new UnionUserInfo();
            mUserInfo.setAccess_token(accessToken);
            mUserInfo.setUnion_user_id(user_id);
            mUserInfo.setUnion_user_account(user_name);
            mUserInfo.setVip(false);
            
            UnionSDK.getInstance().onLoginRsp(mActivity, mUserInfo);
		}
		return false;
	}

	/**
	 * These map hooks return the caller's map as given, adding no channel entries.
	 */
	@Override
	public HashMap<String, Object> getInitMap(HashMap<String, Object> maps) {
		return maps;
	}

	@Override
	public HashMap<String, Object> getLoginMap(HashMap<String, Object> maps) {
		return maps;
	}

	@Override
	public HashMap<String, Object> getPayMap(HashMap<String, Object> maps) {
		return maps;
	}

	/**
	 * Every adapter getter except getIApplicationAdapter returns this same object.
	 */
	@Override
	public IActivityAdapter getIActivityAdapter() {
		return this;
	}

	@Override
	public IApplicationAdapter getIApplicationAdapter() {
		return unionApp;
	}

	@Override
	public IHelperAdapter getIHelperAdapter() {
		return this;
	}

	@Override
	public IPayAdapter getIPayAdapter() {
		return this;
	}

	@Override
	public ISdkAdapter getISdkAdapter() {
		return this;
	}

	@Override
	public IUserAdapter getIUserAdapter() {
		return this;
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("blend", "onNewIntent");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i("blend", "onActivityResult");
		UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i("blend", "onApplicationCreate");
		// The second argument to the SDK's onCreate is always null here.
		UnionSDK.getInstance().onCreate(activity, null);
	}

	@Override
	public void onStart(Activity activity) {
		Log.i("blend", "onStart");
		UnionSDK.getInstance().onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.i("blend", "onResume");
		UnionSDK.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i("blend", "onPause");
		UnionSDK.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.i("blend", "onStop");
		UnionSDK.getInstance().onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i("blend", "onDestroy");
		UnionSDK.getInstance().onDestroy(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i("blend", "onRestart");
		UnionSDK.getInstance().onRestart(activity);
	}

	/**
	 * Only the stored info changes here; roleInfo must be non-null because its scene id is read.
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
		Log.i("blend", "setGameRoleInfo");
		//记录当前最新信息
		info=roleInfo;
		if("levelUp".equals(roleInfo.getScene_Id())){
		
		}else if("enterServer".equals(roleInfo.getScene_Id())){
		
		}else if("createRole".equals(roleInfo.getScene_Id())){
		
		}
	}

	@Override
	public String[] getRHID() {
		// A one-element array holding this channel's fixed id.
		return new String[]{"963"};
	}

	@Override
	public void init(Activity activity, String params, JSONObject config,
			HashMap<String, Object> extras, final RHInitLisener listener) {
		Log.i("blend", "开始初始化");
		
		// Registered at the start of init so that a logout reported by the SDK reaches the
		// listener passed to setLogoutLisenter.
		UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
			
            @Override
            public void onSuccess(Object result) {
            	//注销账号
            	rhLogoutLisenter.logoutSuccess();
            }
            
            @Override
            public void onFailure(String msg) {
            }
        });
		
		if(activity==null)
		{
			Log.i("blend", "null");
		}else
		{
			Log.i("blend", "!=null");
		}
		
		// The init listener may be null and is called only from onSuccess; onFailure does nothing.
		UnionSDK.getInstance().init(activity, new UnionCallBack(){
            @Override
            public void onSuccess(Object obj) {
            	if(listener!=null)
            	{
            		listener.Success("success");
            	}
            }
            
            @Override
            public void onFailure(String msg) {
                
            }
            
        });
	}

	@Override
	public void login(Activity activity, final RHLoginListener listener) {
		Log.i("blend", "开始登录");
		mActivity=activity;
		
		// On success, the authorize code becomes the token and the union account becomes the uid
		// of the RHUserInfo. The access token that pay uses is set later, in loginResult.
		UnionSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
            	String token = loginResponse.getAuthorizeCode();
                String uid = loginResponse.getUnionUserAccount();
                RHUserInfo loginMessage = new RHUserInfo();
                loginMessage.setMessage("登录成功");
                loginMessage.setResult(true);
                loginMessage.setToken(token);
                loginMessage.setUid(uid);
                listener.onSuccess(loginMessage);
            }
            
            @Override
            public void onFailure(String msg) {
            }
            
		});
	}

	@Override
	public boolean exit(Activity activity, RHExitListener exitListener) {
		Log.i("blend", "exit");
		// Returns true without calling exitListener.
		return true;
	}

	@Override
	public void onApplicationInit(Context context) {
		Log.i("blend", "onApplicationInit");
	}

	@Override
	public void applicationDestroy(Context context) {
		// 应用销毁
		Log.i("blend", "applicationDestroy");
	}

	/**
	 * Shows a full-window splash image for two seconds and reports whether one was shown.
	 */
	@Override
	public boolean startWelcomanie(final Activity activity) {
		Log.i("blend", "startWelcomanie");
		boolean result=false;
		int id=0;
		
		Configuration configuration =activity.getResources().getConfiguration(); //获取设置的配置信息 
		int ori = configuration.orientation; //获取屏幕方向  
		
		// Landscape looks up drawable "sjcomeon1" and portrait looks up "sjcomeon2". Any other
		// orientation leaves id at 0, as does a missing drawable.
		if(ori == Configuration.ORIENTATION_LANDSCAPE){ 
			//横向  
			id=activity.getResources().getIdentifier("sjcomeon1", "drawable", activity.getPackageName());
		}else if(ori == Configuration.ORIENTATION_PORTRAIT){ 
			//纵向  
			id=activity.getResources().getIdentifier("sjcomeon2", "drawable", activity.getPackageName());
		}

		// getIdentifier returns 0 when no resource matches, so in that case nothing is added and
		// false is returned.
		if(id!=0)
		{
			result=true;
			Context context = activity.getApplicationContext();
			final ImageView imageView=new ImageView(context);
			// Adding the image to the decor view makes it cover the whole window, above the
			// activity's content.
			final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(id);
			rootView.addView(imageView);
			
			// Opacity goes from 1.0 to 1.0, so nothing fades; the animation only serves as a
			// two-second timer whose end callback removes the image.
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
			alpha.setDuration(2* 1000);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.clearAnimation();
					rootView.removeView(imageView);
				}
			});
			imageView.startAnimation(alpha);
		}
		return result;
	}

	@Override
	public void pay(Activity activity, JSONObject data, SjyxPaymentInfo jpayInfo,
			GameRoleInfo info, final RHPayLisenter listener) {
		Log.i("blend", "pay");
		
		PayInfo mPayInfo = new PayInfo();
        mPayInfo.setOut_trade_no(jpayInfo.getBillNo());
        // The amount is converted to hundredths and rounded to the nearest whole number. For
        // example, 6.00 gives 600, and 0.1 gives 0.1f*100 ≈ 10.0000001, which rounds to 10.
        float amount=Float.valueOf(jpayInfo.getAmount());
        int totalCharge=Math.round(amount*100.0f);
        mPayInfo.setTotal_charge(totalCharge);
        // This uses the token stored by loginResult; it is null if loginResult has not yet handled
        // a result.
        mPayInfo.setAccess_token(accessToken);
        mPayInfo.setAsync_callback_url("http://pay.example/Api/Fusion/dslh_xw_pay");
        // An empty or null product id is sent as "0".
        if (TextUtils.isEmpty(jpayInfo.getProductId())) {
            mPayInfo.setProduct_id("0");
		}else
		{
			mPayInfo.setProduct_id(jpayInfo.getProductId());
		}
        mPayInfo.setProduct_name(jpayInfo.getProductname());
        // Each order is sent as a single unit, with the product name also used as its description.
        mPayInfo.setProduct_amount(1);
        mPayInfo.setProduct_desc(jpayInfo.getProductname());
        mPayInfo.setRate(500);
        // Role and server come from the info argument; zone id is sent as the server id.
        mPayInfo.setRole_id(info.getRoleId());
        mPayInfo.setRole_name(info.getRoleName());
        mPayInfo.setServer_id(info.getZoneId());
        // Empty or null extra info is sent as "000".
        if (TextUtils.isEmpty(jpayInfo.getExtraInfo())) {
            mPayInfo.setExtend("000");
		}else
		{
			mPayInfo.setExtend(jpayInfo.getExtraInfo());
		}
        mPayInfo.setCurrency_code("CNY");

        Log.i("blend", "amount= "+totalCharge);
        Log.i("blend", "jpayInfo.getProductId()= "+jpayInfo.getProductId());
        Log.i("blend", "jpayInfo.getProductname()= "+jpayInfo.getProductname());
        Log.i("blend", "info.getRoleId()= "+info.getRoleId());
        Log.i("blend", "info.getRoleName()= "+info.getRoleName());
        Log.i("blend", "info.getZoneId()= "+info.getZoneId());
        Log.i("blend", "jpayInfo.getExtraInfo()= "+jpayInfo.getExtraInfo());
        
        // Every SDK failure reaches the caller as cancle, so a failure and a user cancel look the
        // same to it.
        UnionSDK.getInstance().pay(activity, mPayInfo, new UnionCallBack<Void>() {
            
            @Override
            public void onSuccess(Void result) {
            	listener.success("success");
            }
            
            @Override
            public void onFailure(String msg) {
            	listener.cancle("cancle");
            }
        });
	}

	@Override
	public void switchUser(Activity activity, String jsonStringArgs) {
		// 注销
		UnionSDK.getInstance().logout(activity);
	}
}
