/*
 * Shows either the LINE game terms or the guest terms in a WebView and returns the user's choice
 * to the activity that started it. The isLine extra picks the page, with Constants.lang appended
 * as a lang query parameter, and the page's title fills the top bar. Both buttons finish with
 * RESULT_OK and an Intent carrying Agreement, isLine and isDirect, so callers must read Agreement,
 * not the result code, to tell acceptance from refusal.
 */
package com.linecorp.game.android.sdk.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.linecorp.game.android.sdk.constants.Constants;

/**
 * 
 * <p>
 * LINE 캐주얼 게임 회원 약관과 게스트 게임 회원 약관 보기 화면
 * </p>
 * 
 */

public class LineGameTermsActivity extends Activity {

	public static final String TAG = LineGameTermsActivity.class.getName();

	// Web View
	private WebView			mWebView;
	// Header Text
	private TextView		mTopBarView;
	
	/**
	 * Both flags come from the launching Intent and are echoed back unchanged, so the caller can
	 * tell which flow answered.
	 */
	private boolean 		isLineClick			= false;
	private boolean			isDirect			= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate] start");
        super.onCreate(savedInstanceState);

        // 화면 리소스를 해석해서 가져온다.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The layout is looked up by name at runtime, so the host package must contain a layout
        // called line_game_terms; views inside it are found by tag, not by id.
        View mainView = layoutInflater
        		.inflate(getResources().getIdentifier("line_game_terms", "layout", getPackageName()), null);
        setContentView(mainView);
        

    	Bundle extras	= getIntent().getExtras();
        // getBoolean returns false when the key is absent, which selects the guest terms; isDirect
        // also defaults to false.
        isLineClick 	= extras.getBoolean("isLine");
        isDirect		= extras.getBoolean("isDirect", false);
        
        Log.d(TAG, "Check isLineClick:" + isLineClick);
		
        // 화면 HTML 뷰를 위한 부분
        mWebView = new WebView(LineGameTermsActivity.this);
        Log.d(TAG, "URL:" + Constants.lineGameTermsUrl +"?lang="+ Constants.lang);
        if(isLineClick)
        	mWebView.loadUrl(Constants.lineGameTermsUrl +"?lang="+ Constants.lang);
        else
        	mWebView.loadUrl(Constants.lineGameGuestTermsUrl +"?lang="+ Constants.lang);
        // Web View 세팅하고 연결하는 부분
        mWebView.setWebChromeClient(new CustomWebChromeClient());

        // Terms Content Layout 에 Web View 넣어주기
        ViewGroup contentView = (ViewGroup) mainView.findViewWithTag("auth.line.game.terms.content");
        // The WebView is created in code and placed inside the container tagged
        // auth.line.game.terms.content.
        contentView.addView(mWebView);

        // Top Bar 설정
        mTopBarView = (TextView) mainView.findViewWithTag("auth.line.game.terms.topbar");

        // 동의 하기 버튼 동작 설정
        Button agreeButtonView = (Button) mainView.findViewWithTag("auth.line.game.terms.button.allow");
        agreeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Term Agree");

                Bundle bundle = new Bundle();
                bundle.putBoolean("Agreement", true);
                bundle.putBoolean("isLine", isLineClick);
                bundle.putBoolean("isDirect", isDirect);
                
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                
            	// RESULT_OK is used here as well as for refusal; Agreement true is the only
            	// difference between the two buttons.
            	setResult(RESULT_OK, mIntent);
            	finish();
            }
        });

        // 동의하지 않음 버튼 동작 설정
        Button disagreeButtonView = (Button) mainView.findViewWithTag("auth.line.game.terms.button.cancel");
        disagreeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Term Disagree");

            	Bundle bundle = new Bundle();
				bundle.putBoolean("Agreement", false);
				bundle.putBoolean("isLine", isLineClick);
				bundle.putBoolean("isDirect", isDirect);
				
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
				
            	// Same result code as the agree button, with Agreement false.
            	setResult(RESULT_OK, mIntent);
				finish();
            }
        });

        Log.d(TAG, "[onCreate] end");
    }

    // Web View 크롬 클라이언트 정의 부분
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
        	// The top bar shows the title of whichever terms page loaded, not fixed text.
        	mTopBarView.setText(title);
        }
    }
}
