/*
 * Lays out a FAQ screen from XML attributes, fetches FAQ entries through a FaqManager and shows
 * each entry as a row whose answer expands and collapses. The static init must run once before
 * loadFaqs. loadFaqs checks the URL and that static state, covers the view with a status overlay
 * while disabling its children, and passes itself to the manager as the listener. onFaqsLoaded
 * then removes the overlay, clears earlier rows, and either fills the list or shows a no-FAQ
 * message. Colours read in readAttributes are kept as resource IDs and applied to each row only
 * when they differ from the defaults.
 */
package com.dalrirex.libs.faq;

import executor.BackgroundExecutor;
import executor.MainThreadExecutor;

import com.dalrirex.libs.faq.Objects.ObjectFaq;

import listeners.OnFaqsLoadedListener;

import net.jalvovia.StringUtils;
import utils.ViewAnimations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.dalrirex.customfonts.MaterialIconsTextView;

import java.util.ArrayList;

/**
 * View that loads FAQs from the url set with {@link #setUrlToDownload(String)}
 * 	and shows them as rows with an expandable answer.
 */

public class FaqView extends RelativeLayout implements OnFaqsLoadedListener {

	private final String tag = getClass().getSimpleName();

	/**
	 * Must be non-blank when loadFaqs runs, or loadFaqs throws.
	 */
	private String urlToDownload;

	/**
	 * Passed as the loading flag of showStatus: true tints the overlay with
	 * faq_loading_background, false leaves it transparent.
	 */
	private boolean showBackgroundLoading = false;

	/**
	 * Set in readAttributes and used to resolve colour resource IDs for the rows and the overlay.
	 */
	private Context context;

	//Entry View
	private LinearLayout listContainer;

	//Manager
	private FaqManager faqLoader;

	/**
	 * Shared by all instances and set only by the first successful init; loadFaqs refuses to run
	 * while it is null.
	 */
	static volatile Context appContext;

	/**
	 * Like mainThread, it is created once in init; this class only checks that it is non-null.
	 */
	private static BackgroundExecutor executor;

	private static MainThreadExecutor mainThread;

	//Custom styles
	private int questionBackgroundColor;
	private int answerBackgroundColor;
	private int questionTextColor;
	private int iconColor;
	private int answerTextColor;

	/**
	 * These are resource IDs, not colour values. setFaqInView skips any colour whose ID equals its
	 * default, so the row layout's own colour stays. Both background attributes default to
	 * android.R.color.white, which is this same ID, so choosing white explicitly also changes
	 * nothing.
	 */
	private final int defaultBackgroundColor = android.R.color.white;
	private final int defaultTextColor = R.color.faq_default_text;
	private final int defaultIconColor = R.color.faq_default_icon;

	public FaqView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context,attrs);
	}

	/**
	 * Inserts the message view at index 0 of container and makes the container visible. A blank
	 * icon string hides the icon view rather than showing empty text.
	 */
	private View showMessage(ViewGroup container, String message, String icon){
		View resultView = View.inflate(getContext(), R.layout.message_view, null);
		container.setVisibility(VISIBLE);
		container.addView(resultView,0);

		LinearLayout actionContainer = resultView.findViewById(R.id.actionContainer);
		TextView txtMessage = resultView.findViewById(R.id.txtMessage);
		MaterialIconsTextView txtIcon = resultView.findViewById(R.id.txtIcon);

		txtMessage.setText(message);

		if(!StringUtils.isBlankString(icon)){
			txtIcon.setText(icon);
		}
		else{
			txtIcon.setVisibility(GONE);
		}

		return resultView;
	}

	/**
	 * Walks the tree depth-first and sets every descendant, but not viewgroup itself.
	 */
	private void setEnabledRecursive(ViewGroup viewgroup, boolean enabled) {
		final int childCount = viewgroup.getChildCount();

		for (int i=0; i<childCount; i++){
			View view = viewgroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup){
				setEnabledRecursive((ViewGroup) view, enabled);
			}
		}
	}

	/**
	 * Undoes showStatus. Children are re-enabled on every call, but the overlay is hidden and the
	 * spinner stopped only when stopLoading is true.
	 */
	private void showLoading(ViewGroup container, boolean stopLoading){

		setEnabledRecursive(container, true);

		if(stopLoading){
			RelativeLayout loadingContainer = container.findViewById(R.id.loadingContainer);
			CircularProgressView pbLoading = container.findViewById(R.id.pbLoading);
			pbLoading.setVisibility(VISIBLE);
			loadingContainer.setVisibility(GONE);
			pbLoading.stopAnimation();
		}
	}
	
	/**
	 * Once appContext is set, later calls do nothing, so a null context throws only on the first
	 * call. The application context is stored in preference to the passed one whenever it is
	 * available.
	 */
	public static synchronized void init(Context context) {
        if (appContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }

            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }

            executor = new BackgroundExecutor();
			mainThread = new MainThreadExecutor();
        }
	}

	/**
	 * toggleIcon swaps the icon first, and its return value picks expand or collapse. For example,
	 * a first tap on an icon whose text is neither icon string sets it to the expand icon and
	 * collapses the answer, which is already hidden.
	 */
	private void toggleAnswer(MaterialIconsTextView txtFaqIcon, View answerContainer){
		if(toggleIcon(txtFaqIcon)){
			ViewAnimations.expand(answerContainer);
		}
		else{
			ViewAnimations.collapse(answerContainer);
		}
	}

	/**
	 * Null or empty input adds nothing. Each row is inflated without a parent and appended to
	 * listContainer, so rows pile up unless the caller clears the list first, as onFaqsLoaded
	 * does.
	 */
	private void setFaqInView(ArrayList<ObjectFaq> faqArray){

		if(faqArray != null && faqArray.size() != 0){
			View rowFaq;
			ObjectFaq information;
			LayoutInflater inflater = LayoutInflater.from(getContext());

			for(int faqIterator = 0 ; faqIterator < faqArray.size(); faqIterator++){
				information = faqArray.get(faqIterator);
				rowFaq = inflater.inflate(R.layout.row_faq, null, false);

				ViewGroup stateContainer = rowFaq.findViewById(R.id.questionContainer);
				MaterialIconsTextView txtFaqIcon = rowFaq.findViewById(R.id.txtFaqIcon);
				TextView txtTitleFaq = rowFaq.findViewById(R.id.txtTitleFaq);
				TextView txtAnswerFaq = rowFaq.findViewById(R.id.txtAnswerFaq);
				View answerContainer = rowFaq.findViewById(R.id.answerContainer);

				//Collapse answer view by default
				answerContainer.setVisibility(GONE);

				// The icon and the title share one toggle, so a tap on either flips the same
				// answer and icon.
				txtFaqIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						toggleAnswer(txtFaqIcon, answerContainer);
					}
				});

				txtTitleFaq.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						toggleAnswer(txtFaqIcon, answerContainer);
					}
				});

				if(questionBackgroundColor != defaultBackgroundColor){
					stateContainer.setBackgroundColor(ContextCompat.getColor(context, questionBackgroundColor));
				}

				if(questionTextColor != defaultTextColor){
					txtTitleFaq.setTextColor(ContextCompat.getColor(context, questionTextColor));
				}

				if(iconColor != defaultIconColor){
					txtFaqIcon.setTextColor(ContextCompat.getColor(context, iconColor));
				}

				if(answerBackgroundColor != defaultBackgroundColor){
					answerContainer.setBackgroundColor(ContextCompat.getColor(context, answerBackgroundColor));
				}

				if(answerTextColor != defaultTextColor){
					txtAnswerFaq.setTextColor(ContextCompat.getColor(context, answerTextColor));
				}

				txtTitleFaq.setText(information.getTitle());
				// The title is set as plain text, while the description is parsed as HTML.
				txtAnswerFaq.setText(StringUtils.fromHtml(information.getDescription()));

				listContainer.addView(rowFaq);
			}
		}
	}

	@Override
	public void onFaqsLoaded(ArrayList arrayList) {
		// Ends the overlay and re-enables the children that loadFaqs disabled, before the list is
		// rebuilt.
		showLoading(this, true);
		// The rows or message of an earlier load are removed first.
		listContainer.removeAllViews();
		if(arrayList == null || arrayList.size() == 0){
			showMessage(listContainer, getContext().getString(R.string.noFaqs), getContext().getString(R.string.noFaqsIcon));
		}
		else{
			// The raw list is cast without a check, so an element that is not an ObjectFaq fails
			// only when setFaqInView reads it.
			setFaqInView((ArrayList<ObjectFaq>) arrayList);
		}
	}

	/**
	 * Disables all descendants even when show is false, so the view stays disabled until
	 * showLoading runs. A null content becomes an empty message.
	 */
	public void showStatus(ViewGroup container, String content, boolean show, boolean loading){

		setEnabledRecursive(container, false);

		if(show){
			RelativeLayout loadingContainer = container.findViewById(R.id.loadingContainer);

			if(!loading){
				loadingContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
			}
			else{
				loadingContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.faq_loading_background));
			}

			CircularProgressView pbLoading = container.findViewById(R.id.pbLoading);
			TextView txtMessage = container.findViewById(R.id.txtLoadingMessage);
			txtMessage.setText(content == null ? "" : content);
			loadingContainer.setVisibility(VISIBLE);
			pbLoading.startAnimation();
		}
	}

	/**
	 * Runs from the constructor, before any load. The inflated faq_view must hold listContainer,
	 * loadingContainer, pbLoading and txtLoadingMessage, because later lookups on this view expect
	 * them.
	 */
	protected void readAttributes(final Context context, final AttributeSet attrs) {

		this.context = context;

		TypedArray obtainStyledAttributes =
	            context.getTheme().obtainStyledAttributes(attrs, R.styleable.FaqView, 0, 0);

		questionBackgroundColor = obtainStyledAttributes.getResourceId(R.styleable.FaqView_questionBackgroundColor, android.R.color.white);
		answerBackgroundColor = obtainStyledAttributes.getResourceId(R.styleable.FaqView_answerBackgroundColor, android.R.color.white);
		questionTextColor = obtainStyledAttributes.getResourceId(R.styleable.FaqView_questionTextColor, defaultTextColor);
		iconColor = obtainStyledAttributes.getResourceId(R.styleable.FaqView_iconColor, defaultIconColor);
		answerTextColor = obtainStyledAttributes.getResourceId(R.styleable.FaqView_answerTextColor, defaultTextColor);

		View.inflate(getContext(), R.layout.faq_view, this);

	    listContainer = this.findViewById(R.id.listContainer);

	    faqLoader = new FaqManager(getContext());
	}

	/**
	 * The URL is checked before the init state. The overlay is shown before the request is made,
	 * so it is already in place while the manager fetches.
	 */
	public void loadFaqs(){
		if(StringUtils.isBlankString(urlToDownload)){
			throw new RuntimeException("URL to download can\u00b4t be null or empty");
		}

		if(appContext == null || executor == null || mainThread == null){
			throw new IllegalArgumentException("Error! First call to init method from MyApplication");
		}

		showStatus(this, null, true, showBackgroundLoading);
		faqLoader.getFaq(urlToDownload, this);
	}

	/**
	 * Returns true when the text was the expand icon and is now the collapse icon, meaning the
	 * answer should open. Any other text, including the collapse icon, is reset to the expand icon
	 * and returns false.
	 */
	public boolean toggleIcon(MaterialIconsTextView v) {

		CharSequence icon = v.getText();

		if(icon.equals(getContext().getString(R.string.iconExpand))){
			v.setText(getContext().getString(R.string.iconCollapse));
			return true;
		}

		v.setText(getContext().getString(R.string.iconExpand));
		return false;
	}

	public void setShowBackgroundLoading(boolean showBackgroundLoading) {
		this.showBackgroundLoading = showBackgroundLoading;
	}

	public void setUrlToDownload(String urlToDownload) {
		this.urlToDownload = urlToDownload;
	}
}
