/*
 * Shows one article's detail page: a WebView loads the article from the server, a list of hot
 * comments sits under it, and a bottom bar offers comment, favourite (zan), follow (trace) and
 * share. onCreateView inflates the layout and calls initViews, which takes the article and id from
 * the host DetailArticleActivity, wires the click listeners, sets up the WebView and starts two
 * requests, one for the article detail and one for hot comments. The hot comments appear only when
 * the page has finished loading and a non-empty list has arrived, and whichever of the two events
 * comes second reveals them. Comment and zan counts are kept in static fields of
 * CurrentArticleAgent, which this fragment updates and in which it registers itself while alive.
 */
package com.alnetix.zhaoyang.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alnetix.chezhu.R;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.ZYConfig;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.adapter.CommentItemAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.teach.SimpleTeachActivity;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.ShareUtil;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.view.custom.ProgressDlg;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBLog;
import com.sb.framework.utils.SBViewCompat;
import com.sb.framework.view.SBQuery;
import com.sb.framework.view.TextWatcherForLimitLength;

import java.util.List;

public class PerArticleDetailFragment extends Fragment implements
		OnClickListener {
	/**
	 * Log tag, used when the detail callback logs the URL it loads.
	 */
	public String TAG = "PerArticleDetailFragment";

	/**
	 * View query bound to the inflated root in onCreateView; onResume and zanClicked use it to
	 * swap the iv_zan icon, so it must exist before either runs.
	 */
	SBQuery q;

	/**
	 * Root view inflated in onCreateView; initViews and initWebViewSetting look up children in it,
	 * so both must run after inflation.
	 */
	private View view;

	/**
	 * Assigned in initWebViewSetting, which initViews calls before starting the detail request, so
	 * the success callback's loadUrl finds it set.
	 */
	private WebView webView;
	/**
	 * Host activity cast in initViews; a host of any other type makes that cast throw
	 * ClassCastException. The share handlers and changeCommentCountOnUI also use it.
	 */
	private DetailArticleActivity activity;
	/**
	 * Starts as the activity's article and is replaced by the server's copy when the detail
	 * request succeeds; zan, trace and share read whichever copy is current.
	 */
	private Article article;
	private String detail_url;

	/**
	 * Sent with zan, follow and comment requests, while other calls use article.getId(); it starts
	 * as the activity's id and becomes the server article's id after the detail load.
	 */
	private String aid;// 文章id

	protected ListView lv_comment_hot;
	/**
	 * Share panel rebuilt by initShare on every tap of the share bar.
	 */
	private OnekeyShare oks;

	/**
	 * Rebound on each showCommentDialog call to the edit box of the newest dialog.
	 */
	private EditText commentEt;

	private TextView charLenTv;

	/**
	 * The newest comment dialog; cancel and a successful submit dismiss whatever this field holds
	 * at that moment.
	 */
	private AlertDialog dialog;

	/**
	 * Its selected state shows the follow status: selected when is_followed is "1".
	 */
	private ImageView traceIv;

	/**
	 * Title above the hot comments, hidden and shown together with the list and v_line.
	 */
	protected View tv_nonsense;

	protected View v_line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clears the static registration made in onCreateView, so the static field does not hold
		// this fragment after it is destroyed.
		CurrentArticleAgent.perDetailFragment = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers this fragment in a static field, so CurrentArticleAgent can forward count
		// changes to it from elsewhere; it is cleared in onDestroy.
		CurrentArticleAgent.perDetailFragment = this;

		// Inflated with a null parent, so the layout params of the XML root are not resolved
		// against the container.
		view = inflater.inflate(R.layout.fragment_per_articel_detail, null);
		q = new SBQuery(view);
		// Runs before initViews and may start the teaching screen on the first visit to a detail
		// page.
		processTeachUI();
		initViews();

		v_line = this.view.findViewById(R.id.v_line);
		tv_nonsense = this.view.findViewById(R.id.tv_nonsense);
		// The hot comment list, its title and the divider start hidden; they show only once the
		// page has loaded and comments have arrived.
		lv_comment_hot.setVisibility(View.GONE);
		tv_nonsense.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		return this.view;
	}

	/**
	 * Starts SimpleTeachActivity with the detail teaching image only when ZYConfig reports this as
	 * the first detail visit.
	 */
	private void processTeachUI() {
		if (ZYConfig.isFirstToDetail()) {
			SimpleTeachActivity.startTeach(getActivity(), R.drawable.teach_detail);
		}
	}

	/**
	 * Reads the article and id from the host activity, wires listeners, prepares the WebView and
	 * starts the detail and hot-comment requests. Both callbacks write fields that onPageFinished
	 * and the item click read later.
	 */
	public void initViews() {
		activity = (DetailArticleActivity) getActivity();
		article = activity.getArticle();
		detail_url = article.getDetail_url();
		aid = activity.getAid();

		LinearLayout commentLayout = (LinearLayout) view
				.findViewById(R.id.ll_comment);
		LinearLayout zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
		LinearLayout traceLayout = (LinearLayout) view
				.findViewById(R.id.ll_trace);
		LinearLayout shareLayout = (LinearLayout) view
				.findViewById(R.id.ll_share);
		traceIv = (ImageView) view.findViewById(R.id.iv_trace);

		lv_comment_hot = (ListView) view.findViewById(R.id.lv_comment_hot);

		// Tapping a hot comment opens a reply to it, or sends a user who is not logged in to
		// login. Rows exist only once an adapter was set from a non-empty list, so comments is set
		// by the time a row can be tapped.
		lv_comment_hot
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!LoginStatusUtil.isLogined()) {
							UIMgmr.toFastLoginFromComment(getActivity());
						} else {
							showCommentDialog(comments.get(position));
						}
					}
				});

		commentLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		traceLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		initWebViewSetting();
		// Carries a ProgressDlg, so a progress dialog goes with this request, unlike the
		// hot-comment request, which passes null. A non-empty comment_nums that is not numeric
		// makes Integer.parseInt throw NumberFormatException.
		WorkerArticle.getArticleDetail("获取文章详情", article.getId(),
				new BaseHttpCallback<Article>(new ProgressDlg(getActivity())) {
					@Override
					public void onSuccess(Article articleInfo) {
						super.onSuccess(articleInfo);

						if (articleInfo != null) {
							// From here on, zan, trace and share use the server's article fields
							// instead of the activity's.
							article = articleInfo;
							// An empty comment_nums counts as 0, as in CurrentArticleAgent.setCurrent.
							CurrentArticleAgent.currentCommentCount = SB.common.isEmpty(articleInfo.getComment_nums()) ? 0 : Integer
									.parseInt(articleInfo.getComment_nums());
							// Shows the parsed count in the activity's message badge; for example,
							// comment_nums "7" shows "7".
							activity.setRightMessageNum(""
									+ CurrentArticleAgent.currentCommentCount);
							aid = articleInfo.getId();
							String url = articleInfo.getDetail_url();
							CLog.d(TAG, "detail_url :" + url);
							// The WebView loads the URL from the server response, not the URL
							// taken from the activity's article.
							webView.loadUrl(url);

							String is_followed = articleInfo.getIs_followed();
							// Only the exact string "1" marks the article followed; any other
							// value, null included, clears the icon.
							if ("1".equals(is_followed)) {
								traceIv.setSelected(true);
							} else {
								traceIv.setSelected(false);
							}

							// FROM_FAV is consumed once and reset to -1 before the shared state
							// is updated, so a later detail load does not push counts to other
							// screens again.
							if (CurrentArticleAgent.FROM == CurrentArticleAgent.FROM_FAV) {
								CurrentArticleAgent.FROM = -1;
								CurrentArticleAgent.setCurrent(articleInfo);
								CurrentArticleAgent
										.changeCommentCountOnUI(articleInfo
												.getId(),
												CurrentArticleAgent.currentCommentCount);

								CurrentArticleAgent
										.changeZanCountOnUI(articleInfo
												.getId(),
												CurrentArticleAgent.currentZanCount);

							}

						}
					}
				});
		// An empty or null list leaves the list, title and divider hidden and only prints a line.
		WorkerArticle.getHotCommentList("获取热门评论列表", article.getId(),
				new BaseHttpCallback<List<ArticleCommentInfo>>(null) {
					@Override
					public void onSuccess(List<ArticleCommentInfo> t) {
						if (SB.common.isNotEmpty(t)) {
							// Kept in the field so that item clicks and onPageFinished can read
							// it.
							comments = t;
							CommentItemAdapter adapter = new CommentItemAdapter(
									getActivity(), comments);
							lv_comment_hot.setAdapter(adapter);
							SBViewCompat.setListViewHeightBasedOnChildren(lv_comment_hot);
							// 网页已经读完时才到的热门评论，这里显示出来
							if (pageFinished) {
								lv_comment_hot.setVisibility(View.VISIBLE);
								tv_nonsense.setVisibility(View.VISIBLE);
								v_line.setVisibility(View.VISIBLE);
							}
						} else {
							System.out.println("没有热门评论");
						}
					}
				});

	}

	/**
	 * Re-reads the zan record on every resume, so the icon follows App's record even after
	 * returning from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		boolean isZanned = App.isZannedByMe(article.getId());
		if (isZanned) {
			q.id(R.id.iv_zan).image(R.drawable.detail_article_zan_pressed);
		} else {
			q.id(R.id.iv_zan).image(R.drawable.detail_article_zan);
		}
	}

	/**
	 * The comment entry checks login through a freshly loaded UserInfo; zan and trace check login
	 * inside their own handlers, and share needs no login.
	 */
	@Override
	public void onClick(View v) {
		UserInfo user;
		switch (v.getId()) {
		case R.id.ll_comment:
			user = new UserInfo();
			user.load();
			if (!user.isLogin()) {
				UIMgmr.toFastLoginFromComment(getActivity());
			} else {
				showCommentDialog(null);
			}
			break;
		case R.id.ll_zan:
			zanClicked();
			break;
		case R.id.ll_trace:
			traceClicked();
			break;
		case R.id.ll_share:
			initShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the favourite. Adding sends a request and updates the icon and the local records at
	 * once, and undoes them if the request fails or cannot connect. Removing changes only the
	 * local records and icon, and sends no request.
	 */
	private void zanClicked() {

		if (!LoginStatusUtil.isLogined()) {
			UIMgmr.toFastLoginFromMenuSalt(getActivity());
		} else {
			boolean isZanned = App.isZannedByMe(article.getId());
			if (!isZanned) {
				try {
					WorkerArticle.zanArticle("点赞", aid,
							new BaseHttpCallback<Boolean>(null) {
								@Override
								public void onSuccess(Boolean t) {
									super.onSuccess(t);
									ToastUtils.showToast(getActivity(), "收藏成功");
									// The shared count goes up only on server success, then is
									// pushed to other screens through CurrentArticleAgent.
									CurrentArticleAgent.currentZanCount++;
									CurrentArticleAgent
											.changeZanCountOnUI(
													article.getId(),
													CurrentArticleAgent.currentZanCount);
								}

								@Override
								public void onFail(String info) {
									super.onFail(info);
									q.id(R.id.iv_zan).image(
											R.drawable.detail_article_zan);
									ZYConfig.deleteFav(article.getId());
									App.deleteZannedArticle(article.getId());
								}

								@Override
								public void onConnectWrong(String info) {
									super.onConnectWrong(info);
									q.id(R.id.iv_zan).image(
											R.drawable.detail_article_zan);
									ZYConfig.deleteFav(article.getId());
									App.deleteZannedArticle(article.getId());
								}
							});
					// The pressed icon and the local favourite record are set right after the
					// request is queued, before the server answers; the callbacks above undo
					// both on failure or add to the count on success.
					q.id(R.id.iv_zan).image(
							R.drawable.detail_article_zan_pressed);
					ZYConfig.addFav(article.getId());
					// Hands the current article to App together with the favourite id added above.
					App.setArticle(article);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ZYConfig.deleteFav(article.getId());
				App.deleteZannedArticle(article.getId());
				q.id(R.id.iv_zan).image(R.drawable.detail_article_zan);
				ToastUtils.showToast(getActivity(), "成功取消收藏");
			}
		}
	}

	/**
	 * Follows or unfollows, choosing by whether is_followed is "1". Unlike zan, the icon and
	 * article change only after the server confirms. Unfollow uses a plain HttpCallback whose
	 * onStart, onOffline and onFail are empty, so a server failure shows nothing and only a
	 * connection error shows a toast.
	 */
	private void traceClicked() {
		if (!LoginStatusUtil.isLogined()) {
			UIMgmr.toFastLoginFromTrace(getActivity());
		} else {
			boolean isTraced = article.getIs_followed().equals("1");
			SBLog.debug("--" + article.getIs_followed() + "--" + isTraced);
			if (!isTraced) {
				// Follow is sent with aid, while unfollow below is sent with article.getId().
				WorkerArticle.traceArticle("关注", aid,
						new BaseHttpCallback<Boolean>(null) {
							@Override
							public void onSuccess(Boolean t) {
								super.onSuccess(t);
								traceIv.setSelected(true);
								article.setIs_followed("1");
								ToastUtils.showToast(getActivity(),
										"您已成功跟踪本文章对应主题！");
							}
						});

			} else {
				WorkerArticle.deleteTraceByArticle("取消跟踪", article.getId(),
						new HttpCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean t) {
								ToastUtils
										.showToast(getActivity(), "成功取消跟踪！");
								article.setIs_followed("0");
								traceIv.setSelected(false);
							}

							@Override
							public void onStart() {

							}

							@Override
							public void onOffline() {

							}

							@Override
							public void onFail(String info) {

							}

							@Override
							public void onConnectWrong(String info) {
								ToastUtils.showToast(getActivity(), info);
							}
						});
			}

		}
	}

	/**
	 * Initializes ShareSDK, hides the built-in platform entries and adds custom logos; each logo
	 * opens its own OnekeyShare fixed to one platform. Every handler first checks that the client
	 * app is installed and returns after a toast if it is not. QQ and QZone are added only when
	 * G.useQQShare is true.
	 */
	public void initShare() {
		ShareSDK.initSDK(activity);

		oks = new OnekeyShare();
		// 隐藏内置平台，改用下面的自定义图标分享
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(QQ.NAME);

		oks.addHiddenPlatform(SinaWeibo.NAME);

		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(WechatMoments.NAME);

		// The logo bitmap is decoded again from resources each time the panel is built.
		oks.setCustomerLogo(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.logo_wechat), "微信好友",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!ShareUtil.isWeixinClientExist(activity)) {
							ToastUtils
									.showToast(activity, "微信客户端不存在，请先安装微信客户端");
							return;
						} else {
							ShareSDK.initSDK(activity);
							OnekeyShare oks = new OnekeyShare();
							oks.setImageUrl(article.getCover_url());
							oks.setTitle(article.getTitle());
							oks.setText("到车主之友查看详情");
							// The share link is the article's share_url field, read directly
							// rather than through a getter.
							oks.setUrl(article.share_url);

							// 选择微信好友进行分享
							oks.setPlatform(Wechat.NAME);
							oks.setSilent(false);
							oks.show(activity);
							SBLog.debug("微信分享");
						}

					}
				});

		oks.setCustomerLogo(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.logo_wechatmoments),
				"微信朋友圈", new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!ShareUtil.isWeixinClientExist(activity)) {
							ToastUtils
									.showToast(activity, "微信客户端不存在，请先安装微信客户端");
							return;
						} else {
							ShareSDK.initSDK(activity);
							OnekeyShare oks = new OnekeyShare();
							oks.setImageUrl(article.getCover_url());
							oks.setTitle(article.getTitle());
							oks.setText(article.getTitle());
							oks.setUrl(article.share_url);
							oks.setTitleUrl(article.share_url);

							// 选择微信朋友圈进行分享
							oks.setPlatform(WechatMoments.NAME);
							oks.setSilent(false);
							oks.show(activity);
						}
					}

				});

		// When G.useQQShare is false, the panel offers only WeChat, Moments and Weibo.
		if (G.useQQShare) {
			oks.setCustomerLogo(BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.logo_qq), "QQ",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!ShareUtil.isQQClientExist(activity)) {
								ToastUtils.showToast(activity, "QQ客户端不存在，请先安装微信客户端");
								return;
							} else {
								ShareSDK.initSDK(activity);
								OnekeyShare oks = new OnekeyShare();

								oks.setImageUrl(article.getCover_url());
								oks.setTitle("导购");

								oks.setText(article.getTitle());
								oks.setUrl(article.share_url);

								oks.setTitleUrl(article.share_url);
								oks.setPlatform(QQ.NAME);
								oks.setSilent(false);
								oks.show(activity);
							}
						}
					});

			oks.setCustomerLogo(BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.logo_qzone), "QQ空间",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!ShareUtil.isQQClientExist(activity)) {
								ToastUtils.showToast(activity, "QQ客户端不存在，请先安装微信客户端");
								return;
							} else {
								ShareSDK.initSDK(activity);
								OnekeyShare oks = new OnekeyShare();

								oks.setImageUrl(article.getCover_url());
								oks.setTitle("导购");

								oks.setText(article.getTitle());
								oks.setUrl(article.share_url);

								oks.setTitleUrl(article.share_url);
								oks.setPlatform(QZone.NAME);

								oks.setSilent(false);
								oks.show(activity);
							}
						}
					});

		}

		oks.setCustomerLogo(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.logo_sinaweibo), "微博",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ShareUtil.isWeiboClientExist(activity)) {
							ToastUtils.showToast(activity, "微博客户端不存在，请先安装微博客户端");
							return;
						} else {
							ShareSDK.initSDK(activity);
							OnekeyShare oks = new OnekeyShare();
							oks.setImageUrl(article.getCover_url());

							oks.setTitle("来自车主之友客户端");
							// Weibo has no separate link field here, so the title and share_url
							// are joined into the text, which reads as the title, then the link,
							// then the client note.
							oks.setText(article.getTitle() + "" + "详情请点击："
									+ article.share_url + "  ." + "(分享自车主之友客户端)");
							oks.setPlatform(SinaWeibo.NAME);
							oks.setSilent(false);

							// Only the Weibo share opens in dialog mode; the others use the
							// default.
							oks.setDialogMode();
							oks.show(activity);
						}
					}
				});
		// Shows the panel built above, with the built-in platforms hidden and the custom logos
		// added.
		oks.show(activity);
	}

	/**
	 * Looks up the WebView and sets it up. It must run after the root is inflated and before the
	 * detail callback calls loadUrl on the WebView.
	 */
	public void initWebViewSetting() {
		webView = (WebView) view.findViewById(R.id.wv_webView);
		WebSettings webSetting = webView.getSettings();

		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用本地缓存，每次都重新用网络加载

		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setNeedInitialFocus(false);
		webSetting.setSaveFormData(false);// 不保存表单数据

		// The drawing cache stays off for the page view.
		webView.setDrawingCacheEnabled(false);

		// 设置webViewClient
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 网页中点击链接时在当前WebView中加载，不跳转到手机浏览器
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}

			// 监听网页读取完成
			@SuppressLint("NewApi")
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				// Set when any page finishes, links opened inside the view included, and never
				// reset, so a list that arrives later shows at once.
				pageFinished = true;

				// Hot comments are shown only after the page finishes; if the comment list arrives
				// later, its callback shows them.
				if (SB.common.isNotEmpty(comments)) {
					lv_comment_hot.setVisibility(View.VISIBLE);
					tv_nonsense.setVisibility(View.VISIBLE);
					v_line.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				System.out.println("网络错误 " + errorCode + " ，请检查网络");
				// The toast shows the WebView error code in its text.
				ToastUtils.showToast(App.getInstance(), "网络错误 " + errorCode
						+ " ，请检查网络");
			}

		});

		// 设置WebChromeClient
		webView.setWebChromeClient(new WebChromeClient() {
			// Only calls through to the base class; progress is not shown.
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	/**
	 * "0" means a top-level comment; otherwise it holds the id of the comment being replied to and
	 * is sent as the parent with createComment.
	 */
	private String pid = "0";
	/**
	 * Stays null until a non-empty hot-comment list arrives; empty results never replace it.
	 */
	List<ArticleCommentInfo> comments = null;
	/**
	 * Read by the hot-comment callback to decide whether it may reveal the list itself.
	 */
	boolean pageFinished = false;

	/**
	 * Pass null for a new comment, or the comment to reply to. Each call builds a new dialog,
	 * stores pid and rebinds commentEt, charLenTv and dialog to it.
	 */
	public void showCommentDialog(final ArticleCommentInfo commentBeingReplied) {
		if (commentBeingReplied != null) {
			pid = commentBeingReplied.getId();
		} else {
			pid = "0";
		}
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialgo_comment, null, true);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		commentEt = (EditText) view.findViewById(R.id.et_comment_content);
		charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		ImageView cancelIv = (ImageView) view.findViewById(R.id.iv_cancle);
		ImageView okIv = (ImageView) view.findViewById(R.id.iv_ok);

		// The watcher is given 300 as its limit, and the counter shows the current length, for
		// example 12/300.
		commentEt.addTextChangedListener(new TextWatcherForLimitLength(
				commentEt) {

			@Override
			public int getLimitedLength() {
				return 300;
			}

			@Override
			public void onLengthChanged(int length) {
				charLenTv.setText(length + "/300");

			}
		});
		String prefixV = null;
		if (commentBeingReplied != null) {
			// A reply is prefilled with "@nickname:" and the cursor placed after it, so the user
			// types after the prefix.
			prefixV = "@" + commentBeingReplied.getAuthor().getNickname() + ":";
			commentEt.setText(prefixV);
			commentEt.setSelection(prefixV.length());
		}
		// Final copy so the submit listener can strip the same prefix.
		final String prefix = prefixV;
		cancelIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		okIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked again at submit time, after the dialog has been opened.
				if (!LoginStatusUtil.isLogined()) {
					ToastUtils.showToast(getActivity(), "请登陆后操作");
				} else {
					// Trim runs before the prefix is removed, so "@Li: ok" becomes " ok" with its
					// space kept, and a text that is only the prefix becomes empty and is rejected
					// below. replace strips every copy of the prefix, not just the first.
					String content = commentEt.getText().toString().trim();
					if (prefix != null)
						content = content.replace(prefix, "");
					if (SB.common.isEmpty(content)) {
						ToastUtils.showToast(getActivity(), "评论内容不能为空!");
					} else {
						WorkerArticle.createComment("提交评论", aid, content, pid,
								new BaseHttpCallback<ArticleCommentInfo>(null) {
									@Override
									public void onSuccess(
											ArticleCommentInfo t) {
										super.onSuccess(t);
										ToastUtils.showToast(getActivity(),
												"提交评论成功");

										// Raises the shared comment count by one and pushes it
										// out, so the badge and other screens show the new total.
										CurrentArticleAgent.currentCommentCount++;
										CurrentArticleAgent
												.changeCommentCountOnUI(
														article.getId(),
														CurrentArticleAgent.currentCommentCount);
										if (dialog != null)
											dialog.dismiss();
										// pid is reset once the comment is posted, so a retry
										// after a failure still replies.
										pid = "0";
									}
								});
					}
				}

			}
		});

		// Replaces the dialog field, which the cancel and submit handlers dismiss, and sets the
		// view with no padding.
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	/**
	 * Only newCount is used; it is written into the activity's message badge as text.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount) {
		activity.setRightMessageNum("" + newCount);
	}

	/**
	 * Finds the row views the list tagged commentId + "tv" and commentId + "iv" (for example
	 * "42tv" and "42iv"), sets the count text and switches the icon to its on state. A view with
	 * no matching tag is skipped.
	 */
	public void changeZanCountOnUI2(String commentId, int newCount) {
		TextView tv = (TextView) lv_comment_hot.findViewWithTag(commentId
				+ "tv");
		ImageView iv = (ImageView) lv_comment_hot.findViewWithTag(commentId
				+ "iv");

		if (tv != null)
			tv.setText("" + newCount);
		if (iv != null)
			iv.setImageResource(R.drawable.commit_zan_on);
	}
}
