package core;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

// Resource ids under the names the files of this package use; the values come from the app's id tables.
public final class R {
  public static final class id {
    public static final int app_bar = ViewIds.app_bar;
    public static final int app_bar_layout = ViewIds.app_bar_layout;
    public static final int btn_sign_in = ViewIds.btn_sign_in;
    public static final int ivAppBarLogo = ViewIds.ivAppBarLogo;
    public static final int ivSpinnerOpener = ViewIds.ivSpinnerOpener;
    public static final int ll_latest_new = ViewIds.ll_latest_new;
    public static final int ll_sign_in = ViewIds.ll_sign_in;
    public static final int login_text = ViewIds.login_text;
    public static final int pager = ViewIds.pager;
    public static final int rlTosInfo = ViewIds.rlTosInfo;
    public static final int spinnerLayout = ViewIds.spinnerLayout;
    public static final int spinner_language = ViewIds.spinner_language;
    public static final int tab_layout = ViewIds.tab_layout;
    public static final int toolbarCollapse = ViewIds.toolbarCollapse;
    public static final int tvAppUpdateOn = ViewIds.tvAppUpdateOn;
    public static final int wvTermsOfServices = ViewIds.wvTermsOfServices;
  }

  public static final class layout {
    public static final int fragment_public_content = LayoutRes.fragment_public_content;
    public static final int language_item_layout = LayoutRes.language_item_layout;
    public static final int public_terms_of_service = LayoutRes.public_terms_of_service;
  }
}
