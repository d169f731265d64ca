/*
 * Dialog built on one layout, with a top area for the title, title line and message or custom
 * content, and a bar of up to three buttons. The static factories create a new dialog each time.
 * They hide the top area when title and message are both null, and hide the bar unless some button
 * has both text and listener. They then fill in only the parts that show. A click on any button
 * view comes to onClick here, which calls the stored DialogInterface listener with index 0, 1 or
 * 2. The setters can also be called directly after construction.
 */
package cn.callerix.santacruz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GenericDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Last dialog made by a factory. Each factory call replaces it and returns the new one.
	 */
	private static GenericDialog instance;
	private Context context;
	private LinearLayout rootLayout;
	private LinearLayout topLayout;
	private LinearLayout titleLayout;
	private TextView titleView;
	private View titleLine;
	private LinearLayout contentLayout;
	private TextView messageView;
	private LinearLayout buttonBar;
	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;

	/**
	 * Both constructors set the layout before initViews, since the lookups search that layout.
	 * Only the theme differs between them.
	 */
	public GenericDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		this.context = context;
		setContentView(R.layout.common_dialog_generic);
		initViews();
		bindClickListeners();

		// 默认属性
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public GenericDialog(Context context)
	{
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		setContentView(R.layout.common_dialog_generic);
		initViews();
		bindClickListeners();

		// 默认属性
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 构造总共有2个button的对话框<br/>
	 * 当对话框的上半部分title和message都为null的时候，上半部分将被隐藏起来<br/>
	 * 当没有任何一个按钮(positive，negative，neutral)同时具有提示文字和clickListener时，按钮栏将被隐藏起来<br/>
	 * 构造出来的Dialog默认可以通过点击对话框外来关闭对话框
	 *
	 * @param context
	 * @param title 标题
	 * @param message 信息显示
	 * @param positiveText 第1个按钮显示的文字
	 * @param positiveListener 第1个按钮的clickListener
	 * @param negativeText 第2个按钮显示的文字
	 * @param negativeListener 第2个按钮的clickListener
	 * @return 构造好的对话框
	 */
	public static GenericDialog showWithTwoButtons
	(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
		DialogInterface.OnClickListener positiveListener, CharSequence negativeText, DialogInterface.OnClickListener negativeListener)
	{
		// Delegates with a null neutral text and listener, so the third button is hidden.
		return showWithThreeButtons(context,
			title, message,
			positiveText, positiveListener,
			negativeText, negativeListener,
			null, null);
	}

	/**
	 * 构造总共有3个button的对话框<br/>
	 * 当对话框的上半部分title和message都为null的时候，上半部分将被隐藏起来<br/>
	 * 当没有任何一个按钮(positive，negative，neutral)同时具有提示文字和clickListener时，按钮栏将被隐藏起来<br/>
	 * 构造出来的Dialog默认可以通过点击对话框外来关闭对话框
	 *
	 * @param context
	 * @param title 标题
	 * @param message 信息显示
	 * @param positiveText 第1个按钮显示的文字
	 * @param positiveListener 第1个按钮的clickListener
	 * @param negativeText 第2个按钮显示的文字
	 * @param negativeListener 第2个按钮的clickListener
	 * @param neutralText 第3个按钮显示的文字
	 * @param neutralListener 第3个按钮的clickListener
	 * @return 构造好的对话框
	 */
	public static GenericDialog showWithThreeButtons
	(Context context, CharSequence title, CharSequence message,
		CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
		CharSequence negativeText, DialogInterface.OnClickListener negativeListener,
		CharSequence neutralText, DialogInterface.OnClickListener neutralListener)
	{
		instance = new GenericDialog(context);
		// Title and message are applied only when at least one is non-null. Otherwise the top area
		// stays hidden and its rows keep their layout defaults.
		if (instance.setTitleIfPresent(title, message))
		{
			instance.setTitle(title);
			instance.setMessage(message);
		}
		// If no button has both text and listener, the setters are skipped and the bar stays
		// hidden. When the bar shows, each setter still hides its own button if that button lacks
		// text or a listener.
		if (instance.updateButtonBar(positiveText, positiveListener, negativeText, negativeListener, neutralText, neutralListener))
		{
			instance.setPositiveButton(positiveText, positiveListener);
			instance.setNegativeButton(negativeText, negativeListener);
			instance.setNeutralButton(neutralText, neutralListener);
		}

		// 默认属性
		instance.setCancelable(true);
		instance.setCanceledOnTouchOutside(true);

		return instance;
	}

	/**
	 * Looks up every part in the content view, so it must follow setContentView. The root and the
	 * title line start visible.
	 */
	private void initViews()
	{
		rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleView = (TextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageView = (TextView) findViewById(R.id.dialog_generic_htv_message);
		buttonBar = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		positiveButton = (Button) findViewById(R.id.dialog_generic_btn_button1);
		negativeButton = (Button) findViewById(R.id.dialog_generic_btn_button2);
		neutralButton = (Button) findViewById(R.id.dialog_generic_btn_button3);

		// 默认属性
		rootLayout.setVisibility(View.VISIBLE);
		setTitleLineVisibility(View.VISIBLE);
	}

	private void bindClickListeners()
	{ // 事件只监听来填写的对象的点击事件，然后再调用用户的回调监听器
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		neutralButton.setOnClickListener(this);
	}

	/**
	 * 当用户的对话框的内容层并不是只靠<code>setMessage(CharSequence message)</code>方法
	 * 就能完成的时候，使用此方法来定制自己的内容层
	 * 注意：如果调用了此方法，则<code>setMessage(CharSequence message)</code>方法将失效
	 *
	 * @param layoutId
	 */
	public void setContentLayout(int layoutId)
	{
		// Inflating with a null parent drops the root element's layout_ attributes, so
		// contentLayout applies its own defaults when the view is added.
		View contentView = LayoutInflater.from(context).inflate(layoutId, null);
		// Earlier children are removed, so each call leaves exactly one custom view.
		if (contentLayout.getChildCount() > 0)
		{
			contentLayout.removeAllViews();
		}
		contentLayout.addView(contentView);
	}

	/**
	 * 设置dialog title(左上角)
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		// A null title hides only the title row. The title line and the message keep their state.
		if (title != null)
		{
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		else
		{
			titleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置要显示的信息
	 */
	public void setMessage(CharSequence message)
	{
		// Null hides the whole content area, including any view added by setContentLayout.
		if (message != null)
		{
			contentLayout.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
		else
		{
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置positiveText(button1)
	 * @param positiveText
	 * @param positiveListener
	 */
	public void setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener positiveListener)
	{
		// Needs both text and listener, otherwise the button is hidden and any listener stored
		// earlier stays. Showing the button also makes the whole bar visible, even if
		// updateButtonBar hid it.
		if (positiveText != null && positiveListener != null)
		{
			buttonBar.setVisibility(View.VISIBLE);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(positiveText);
			this.positiveListener = positiveListener;
		}
		else
		{
			positiveButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置negativeText(button2)
	 * @param negativeText
	 * @param negativeListener
	 */
	public void setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener)
	{
		// Same rule as setPositiveButton, for button2.
		if (negativeText != null && negativeListener != null)
		{
			buttonBar.setVisibility(View.VISIBLE);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(negativeText);
			this.negativeListener = negativeListener;
		}
		else
		{
			negativeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置neutralText(button3)
	 * @param neutralText
	 * @param neutralListener
	 */
	public void setNeutralButton(CharSequence neutralText, DialogInterface.OnClickListener neutralListener)
	{
		// Same rule as setPositiveButton, for button3.
		if (neutralText != null && neutralListener != null)
		{
			buttonBar.setVisibility(View.VISIBLE);
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setText(neutralText);
			this.neutralListener = neutralListener;
		}
		else
		{
			neutralButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 当上半部分的两个显示都为null的时候，topLayout隐藏掉
	 * @param title
	 * @param message
	 * @return 方法执行后，上半部分的显示状态
	 */
	public boolean setTitleIfPresent(CharSequence title, CharSequence message)
	{
		// Returns whether the top area is now visible. It shows when just one of the two is given:
		// for example, title "Hi" with a null message shows the top area with only the title row.
		boolean isShown = false;

		if (title == null && message == null)
		{
			topLayout.setVisibility(View.GONE);
		}
		else
		{
			topLayout.setVisibility(View.VISIBLE);
			isShown = true;
		}

		return isShown;
	}

	/**
	 * 当没有任何一个按钮同时具有显示文字和监听事件的时候，buttonBar隐藏起来
	 * @param positiveText
	 * @param positiveListener
	 * @param negativeText
	 * @param negativeListener
	 * @param neutralText
	 * @param neutralListener
	 * @return 方法执行后，按钮区域的显示状态
	 */
	public boolean updateButtonBar(CharSequence positiveText,
		DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
		DialogInterface.OnClickListener negativeListener, CharSequence neutralText,
		DialogInterface.OnClickListener neutralListener)
	{
		// True when at least one button has both text and listener. For example, a positive text
		// with a null listener, plus a negative text and listener, still shows the bar, and after
		// the setters run only the negative button appears.
		boolean isShown = false;

		if ((positiveText != null && positiveListener != null) ||
			(negativeText != null && negativeListener != null) ||
			(neutralText != null && neutralListener != null))
		{
			buttonBar.setVisibility(View.VISIBLE);
			isShown = true;
		}
		else
		{
			buttonBar.setVisibility(View.GONE);
		}

		return isShown;
	}

	/**
	 * 对titleline的显示/隐藏状态进行设置
	 * @param visibility
	 */
	public void setTitleLineVisibility(int visibility)
	{
		titleLine.setVisibility(visibility);
	}

	/**
	 * Dispatches by view id. A listener that was never stored is skipped. The dialog is not
	 * dismissed here, so listeners close it themselves.
	 */
	@Override
	public void onClick(View view)
	{
		// 回调时传入按钮序号：button1为0，button2为1，button3为2
		switch (view.getId())
		{
			case R.id.dialog_generic_btn_button2:
				if (negativeListener != null)
				{
					negativeListener.onClick(this, 1);
				}
				break;
			case R.id.dialog_generic_btn_button1:
				if (positiveListener != null)
				{
					positiveListener.onClick(this, 0);
				}
				break;
			case R.id.dialog_generic_btn_button3:
				if (neutralListener != null)
				{
					neutralListener.onClick(this, 2);
				}
				break;
		}
	}

}
