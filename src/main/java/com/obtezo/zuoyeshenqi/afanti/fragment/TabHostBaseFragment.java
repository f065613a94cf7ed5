/*
 * Base for tab fragments: the layout is inflated once and the view kept, then detached from any
 * old parent each time onCreateView returns it. The first inflation runs initViews and then
 * initListeners.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.SkinManager;
import unnamed.ShareListener;

abstract public class TabHostBaseFragment extends BaseFragment {

	public View contentView;

	protected void inflateView(int layoutId, LayoutInflater inflater, ViewGroup container) {
		if (contentView == null) {
			contentView = inflater.inflate(layoutId, container, false);
			setupView(contentView);
		}
		// A view still attached to its old container would throw when added again, so it is
		// removed first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
	}

	abstract protected void initViews(View contentView);

	abstract protected void initListeners();

	abstract protected int getLayoutId();	

	/**
	 * Initialize views and listeners
	 */
	protected final void setupView(View contentView) {
		initViews(contentView);
		initListeners();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflateView(getLayoutId(), inflater, container);
		return contentView;
	}

	/**
	 * 点击Tab刷新时调用，子类可重写该函数。
	 */
	public void onTabRefresh() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Skins are applied only when the host implements ShareListener and a skin is loaded.
		if (getActivity() instanceof ShareListener) {
			if(SkinManager.getInstance().isSkinLoaded()){
				SkinManager.getInstance().applySkinViews((ShareListener) getActivity());
			}
		}

	}
}
