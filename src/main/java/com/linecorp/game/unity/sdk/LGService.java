/*
 * Defines the integer service IDs that name each SDK operation, grouped by module, mostly with one
 * block of ten per module. The interface declares only constants. Values must stay distinct,
 * because LGServiceContainer keeps one model per int ID, so two services with the same value would
 * overwrite each other's entry.
 */
package com.linecorp.game.unity.sdk;

public interface LGService {
	/**
	 * General operations use 0 and 5 to 7, leaving 1 to 4 and 8 to 10 unassigned.
	 */
	public static final int LGTest = 0;
	public static final int LGGetSystemInfo = 5;
	public static final int LGSetBackgroundCallback = 6;
	public static final int LGSetForgroundCallback = 7;
		
	//Service ID for SCC Module
	public static final int LGSCCStart = 31;
	/**
	 * The SCC block uses 31 to 33, although it is listed before the login block.
	 */
	public static final int LGSCCStop = 32;
	public static final int LGSCCCreate = 33;
	
	//Service ID for Login Module
	public static final int LGLoginLineLogin = 11;
	/**
	 * The login IDs run from 11 to 19 with no gaps.
	 */
	public static final int LGLoginEmailLogin = 12;
	public static final int LGLoginIsAuthorize = 13;
	public static final int LGLoginUnAuthorize = 14;
	public static final int LGLoginGuestLogin = 15;
	public static final int LGLoginVerfify = 16;
	public static final int LGLoginLead = 17;
	public static final int LGDirectLineLogin = 18;
	public static final int LGDirectGuestLogin = 19;
	/**
	 * Billing takes 21 from the twenties block even though it sits inside the login group.
	 */
	public static final int LGBillingReserverAndPurchase = 21;
	
	//Service ID for Litmus Module
	public static final int LGLitmusCheckJailBreak = 41;
	/**
	 * The Litmus IDs are 41 to 43.
	 */
	public static final int LGLitmusCheckCheat = 42;
	public static final int LGLitmusUpdate = 43;
	
	//Service	ID  for NELO2 
	public static final int LGNELO2SetNelologUserID = 51;
	/**
	 * The NELO2 IDs are 51 to 54.
	 */
	public static final int LGNELO2SetNelologCustomField = 52;
	public static final int LGNELO2RemoveNelologCustomField = 53;
	public static final int LGNELO2ReportNelologWithLevel = 54;
	
	//Service ID for LAN
	public static final int LGLANShowNotice = 61;
	/**
	 * The LAN IDs are 61 to 74, so the block runs past 70, from LGLANSetAppInnerLinkCallback
	 * onward.
	 */
	public static final int LGLANShowBoard = 62;
	public static final int LGLANShowBoardWithTermId = 63;
	public static final int LGLANGetNotice = 64;
	public static final int LGLANGetBoardList = 65;
	public static final int LGLANGetBoardContent = 66;
	public static final int LGLANGetBoardNewArticleCount = 67;
	public static final int LGLANGetAppInfoData = 68;
	public static final int LGLANDeleteLANInfo = 69;
	public static final int LGLANSetAppInnerLinkCallback = 70;
	public static final int LGLANSetShowBannerCallback= 71;
	public static final int LGLANSetBannerAppInnerLinkCallback = 72;
	public static final int LGLANSetBannerViewCloseCallback = 73;
	public static final int LGLANSetWhiteList = 74;
	
	//Servcie ID for Ranking Module;
	public static final int LGRankingSetMyScore = 90;
	/**
	 * The ranking IDs are 90 to 96.
	 */
	public static final int LGRankingGetMyScore = 91;
	public static final int LGRankingGetSortedScoreData = 92;
	public static final int LGRankingGetRankingMetaInfo = 93;
	public static final int LGRankingConvertSortedScoreToProfileWithScore = 94;
	public static final int LGRankingClearWithFactor = 95;
	public static final int LGRankingClearAll = 96;
	
	//Servcie ID for Present Module;
	public static final int LGPresentSendPresent = 100;
	/**
	 * The present IDs are 100 to 104.
	 */
	public static final int LGPresentGetPendingCount = 101;
	public static final int LGPresentGetMetaData = 102;
	public static final int LGPresentGetPendingList = 103;
	public static final int LGPresentAcceptPresent = 104;
	
	//Servcie ID for Push Module;
	public static final int LGPushRegist = 110;
	/**
	 * The push IDs are 110 to 113.
	 */
	public static final int LGPushUnRegist = 111;
	public static final int LGPushGetNNIClientDeviceToken = 112;
	public static final int LGPushRegisterPushAdapter = 113;
	
	//Servcie ID for ContentsHub Module;
	public static final int LGCHMyProfile = 80;
	/**
	 * The ContentsHub IDs are 80 to 84, numerically between LAN and ranking although they are
	 * declared last.
	 */
	public static final int LGCHProfile = 81;
	public static final int LGCHMyFriends = 82;
	public static final int LGCHGameFriends = 83;
	public static final int LGCHSendMessage = 84;
}
