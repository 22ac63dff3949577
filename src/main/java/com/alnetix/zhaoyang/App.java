/*
 * Holds process-wide state for the app and sets up the shared framework on launch. onCreate stores
 * the singleton, configures the framework, image loaders and device info, opens the local database
 * and starts the background service before any screen runs. The static helpers then serve other
 * classes: getInstance and getVersion depend on the stored singleton, and the liked-article
 * methods all go through the one DBUtil created here, so none of them may be called before
 * onCreate.
 */
package com.alnetix.zhaoyang;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.neverdie.NeverDieService;
import com.alnetix.zhaoyang.util.DBUtil;
import com.alnetix.zhaoyang.util.UniversalImageLoaderUtil;
import com.sb.framework.SB;
import com.sb.framework.http.image.ImageMgmr;
import com.sb.framework.http.image.ImageShowerUseVolley;
import com.sb.framework.utils.SBLog;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;

public class App extends Application {
	/**
	 * 实例
	 */
	private static App mInstance;

	/**
	 * 文章列表
	 */
	public static List<Article> articleList;

	private static DBUtil dbUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance and getVersion work for code started by the
		// calls below.
		mInstance = this;
		SB.init(this);// 初始化框架组件
		SB.setDebug(true);
		SBLog.setLogLevel(0);
		SB.setSharedPreferenceFileName("zyconfig.conf");
		SB.setSDRoot("/alnetix/");
		ImageMgmr.configDownloaderAndShower(new ImageShowerUseVolley());
		DeviceInfo.setContext(this);
		UniversalImageLoaderUtil.getInstance().setContext(this);
		dbUtil = new DBUtil(this);
		// 开启此应用中的一个默认的数据库
		dbUtil.getWritableDatabase();

		// 开启不死服务
		NeverDieService.startNeverDieService(this);

		final UncaughtExceptionHandler defaultHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		// Prints the stack trace, then hands the crash to the handler that was installed before,
		// so the usual crash handling still happens.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						ex.printStackTrace();
						defaultHandler.uncaughtException(thread, ex);
					}
				});

		new UserInfo().load();
	}

	/**
	 * 是否需要更新软件
	 * 
	 * @return
	 */
	public static boolean getIfNeedUpdate() {
		return ifNeedUpdate;
	}

	/**
	 * 是否需要更新软件
	 * 
	 * @param ifNeedUpdate
	 */
	public static void setIfNeedUpdate(boolean ifNeedUpdate) {
		App.ifNeedUpdate = ifNeedUpdate;
	}

	public static boolean ifNeedUpdate;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static App getInstance() {
		return mInstance;
	}

	/**
	 * 获取如:1.0.0的版本号
	 * 
	 * @return
	 */
	public static String getVersion() {
		// Stays null if the package lookup throws, so callers must handle a null version.
		String ret = null;
		try {
			PackageManager manager = mInstance.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mInstance.getPackageName(), 0);
			ret = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取文章列表
	 */
	public static List<Article> getArticleList() {
		return articleList;
	}

	/**
	 * 设置文章列表
	 */
	public static void setArticleList(List<Article> articleList) {
		App.articleList = articleList;
	}

	/**
	 * 获取点赞列表的方法
	 */
	public static List<Article> getArticleHaveZanList() {
		return dbUtil.getArticleList();
	}

	/**
	 * 删除点赞的文章
	 */
	public static void deleteZannedArticle(String id) {
		dbUtil.deleteArticleByArticleId(id);
	}

	/**
	 * 判断当前文章用户是否点过赞
	 */
	public static boolean isZannedByMe(String articleId) {
		// Scans every liked article read from the database and stops at the first whose id equals
		// articleId; the result is false when the list is reported empty.
		boolean isZanned = false;
		List<Article> zanList = App.getArticleHaveZanList();
		if (SB.common.isNotEmpty(zanList)) {
			for (Article a : zanList) {
				if (a.getId().equals(articleId)) {
					isZanned = true;
					break;
				}
			}
		}
		return isZanned;
	}

	/**
	 * 删除点赞的文章
	 */
	public static void cancelZanned(String id) {
		dbUtil.deleteArticleByArticleId(id);
	}

	/**
	 * 使点赞数加一
	 */
	public static void setArticle(Article article) {
		// Example: an article not yet stored with zan_nums "5" is saved with "6"; with null or
		// empty zan_nums it is saved with "1". A non-numeric count makes parseInt throw
		// NumberFormatException. An article already stored is updated by id instead.
		Article isZannedArticle = dbUtil.getArticleById(article.getId());
		if (isZannedArticle == null) {
			String currentZanNum = article.getZan_nums();
			if (currentZanNum != null && !"".equals(currentZanNum)) {
				int zanNum = Integer.parseInt(article.getZan_nums());
				zanNum = zanNum + 1;
				article.setZan_nums(String.valueOf(zanNum));
				dbUtil.saveArticle(article);
			} else {
				article.setZan_nums("1");
				dbUtil.saveArticle(article);
			}
		} else {
			dbUtil.updateZanNumsById(article.getId());
		}
	}

}
