/*
 * A LinearLayout widget that lets the user page through a list of books, tap one to mark it, and
 * submit that choice. setGrade inflates one item frame per book into bookViews and installs a new
 * pager adapter, which fills each frame from the Book at the same index when the pager asks for
 * it. The books, bookViews and selectedIndex fields are shared by the adapter, its tap listeners
 * and the outer click handler. The arrow and step-text code reads books, which setGrade assigns,
 * and the next button sends the chosen book's id through DataProvider and then finishes the
 * hosting Activity.
 */
package com.kk.kkyuwen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.kkyuwen.R;
import com.kk.kkyuwen.activity.AllBookActivity;
import com.kk.kkyuwen.statistics.StatisticsLogger;
import com.kk.kkyuwen.db.BookDataSource;
import com.kk.kkyuwen.db.entity.book.Book;
import com.kk.kkyuwen.provider.DataProvider;
import com.kk.kkyuwen.util.BookSaver;
import com.kk.kkyuwen.util.BookTextUtil;
import com.kk.kkyuwen.util.ErrorLogger;

import java.util.LinkedList;
import java.util.List;

public class ChooseBook extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPager pager;
	
	private TextView stepText;
	private TextView nextButton;
	private ImageView leftArrow, rightArrow;
	
	List<Book> books; // 书籍的list
	
	/**
	 * Holds one frame per book, in the same order as books; the adapter's page count is this
	 * list's size.
	 */
	private List<FrameLayout> bookViews; // 书籍view
	
	Context context;
	
	private BookPagerAdapter adapter;
	
	/**
	 * Index into both books and bookViews; -1 means nothing has been picked yet.
	 */
	int selectedIndex;
	
	public interface OnChooseCompleteListener {
		public void onComplete();
	}

	// 初始化
	public ChooseBook(Context context) {
		super(context);
	}

	public ChooseBook(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bookViews = new LinkedList<FrameLayout>();
		selectedIndex = -1;
		// initViews inflates through context, so context must be assigned before this call.
		initViews();
	}

	/**
	 * 隐藏pager
	 */
	public void hidePager() {
		pager.setVisibility(View.GONE);
	}
	
	/**
	 * 设置年级
	 */
	public void setGrade(List<Book> books) {
		this.books = books;
		// A pick from the previous list does not carry over to this one.
		selectedIndex = -1;
		int size = this.books.size();
		bookViews.clear();
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i = 0; i < size; i++) {
			// attachToRoot is false because the adapter adds each frame to the pager itself in
			// instantiateItem; passing this only supplies layout params.
			FrameLayout fl = (FrameLayout) inflater.inflate(R.layout.book_choose_item, this, false);
			bookViews.add(fl);
		}
		// A fresh adapter makes the pager read its count again from the refilled bookViews.
		adapter = new BookPagerAdapter();
		pager.setVisibility(View.VISIBLE);
		pager.setAdapter(adapter);
		updateArrows();
		// The step text starts on page 1; for five books the format receives 1 and 5.
		String text = String.format(getResources().getString(R.string.choose_book_index), 1, books.size());
		stepText.setText(text);
	}
	
	// 初始化view
	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true here, so the layout's views become children of this widget and the
		// later findViewById calls can find them.
		View mRootView = mInflater.inflate(R.layout.choose_book, this, true);
		pager = (ViewPager) mRootView.findViewById(R.id.viewpager);
		stepText = (TextView) findViewById(R.id.choose_book_step);
		nextButton = (TextView) findViewById(R.id.next_btn);
		leftArrow = (ImageView) findViewById(R.id.choose_book_anim_left);
		rightArrow = (ImageView) findViewById(R.id.choose_book_anim_right);
		
		((AnimationDrawable)leftArrow.getDrawable()).start();
		((AnimationDrawable)rightArrow.getDrawable()).start();
		
		nextButton.setOnClickListener(this);
		findViewById(R.id.result_no).setOnClickListener(this);
		pager.setOnPageChangeListener(this);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.next_btn:
			// 点击next_btn
			if(selectedIndex < 0) {
				// 还没有选择书籍
				Toast.makeText(context, R.string.pls_choose_book, Toast.LENGTH_SHORT).show();
				return;
			}
			// Request code 11003 carries the chosen book's id; the toast and finish happen right
			// away, without waiting for the callback.
			DataProvider.getProvide(context).request(11003, context, books.get(selectedIndex).id, new ChooseBookCallback(this));
			Toast.makeText(context, R.string.choose_book_toast_text, Toast.LENGTH_SHORT).show();
			((Activity)context).finish();
			break;
		case R.id.result_no:
			// 更多课本点击事件
			context.startActivity(new Intent(context, AllBookActivity.class));
			StatisticsLogger.onEvent(context, "guide_morebook_click");
			break;
		case R.id.choose_book_anim_left:
			// The arrows are hidden on the first and last pages, so these steps normally stay
			// within the page range.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			break;
		case R.id.choose_book_anim_right:
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;
		default:
			break;	
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		updateArrows();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both arrows hide while a page is being dragged; updateArrows brings the right ones back
		// when the scroll state changes or a page is selected.
		rightArrow.setVisibility(View.GONE);
		leftArrow.setVisibility(View.GONE);
		// getCurrentItem is zero-based, so 1 is added for display.
		String text = String.format(getResources().getString(R.string.choose_book_index), pager.getCurrentItem() + 1, books.size());
		stepText.setText(text);
	}

	@Override
	public void onPageSelected(int position) {
		updateArrows();
	}
	
	
	/**
	 * With three books, page 0 shows only the right arrow, page 1 shows both, and page 2 shows
	 * only the left.
	 */
	private void updateArrows() {
		// The first page is checked before the last; with one book neither arrow shows.
		if (pager.getCurrentItem() == 0) {
			rightArrow.setVisibility(books.size() > 1 ? View.VISIBLE : View.GONE);
			leftArrow.setVisibility(View.GONE);
		} else if (pager.getCurrentItem() == books.size() - 1) {
			rightArrow.setVisibility(View.GONE);
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
			leftArrow.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Frees each cover bitmap and empties the list; since setGrade stores the caller's list
	 * itself, the caller sees it emptied too.
	 */
	public void recycleBooks() {
		if (books != null && books.size() > 0) {
			for (Book book : books) {
				if (book.cover != null) {
					book.cover.recycle();
					book.cover = null;
				}
			}
			books.clear();
			System.gc();
		}
	}
	
	class BookLoadCallback implements BookDataSource.BookDbCallback {
		@Override
		public void onResult(int what, Object data) {
			// Only result code 11002 is handled; a null book is ignored, and an invalid one is
			// logged instead of saved.
			if(11002 == what) {
				Book book = (Book) data;
				if (book != null) {
					if (book.isValid()) {
						BookSaver.save(book);
					} else {
						ErrorLogger.log(" My error:book is no valid\u3002");
					}
				}
			}
		}
	}

	private class BookPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Skips positions that fall outside the current page count.
			if (position < getCount()) {
				((ViewPager) container).removeView(bookViews.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return bookViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// For positions past the end of books, null is returned and no view is added.
			if (position >= books.size()) {
				return null;
			} else {
				View book = bookViews.get(position);
				Book bookItem = books.get(position);
				
				MyImageView_ChooseBook cover = (MyImageView_ChooseBook) book.findViewById(R.id.book_cover);
				
				ImageView selected = (ImageView) book.findViewById(R.id.book_choose_seleted);
				ImageView unselected = (ImageView) book.findViewById(R.id.book_choose);
				TextView bookName = (TextView) book.findViewById(R.id.book_choose_item_book_name);
				TextView press = (TextView) book.findViewById(R.id.book_choose_item_press_name);
				
				// Null or already recycled covers, for example after recycleBooks, are not set, so
				// the frame keeps whatever image it already had.
				if (bookItem.cover != null && !bookItem.cover.isRecycled()) {
					cover.setImageBitmap(bookItem.cover);
				}
				// Marker state is taken from selectedIndex, so a page that is created again still
				// shows the current choice.
				if (selectedIndex == position) {
					selected.setVisibility(View.VISIBLE);
					unselected.setVisibility(View.GONE);
				} else {
					selected.setVisibility(View.GONE);
					unselected.setVisibility(View.VISIBLE);
				}
				
				bookName.setText(buildTitle(bookItem));
				press.setText(BookTextUtil.getPressName(context, bookItem.press));
				
				// Each page gets its own listener that holds that page's position.
				book.setOnClickListener(new BookItemClickListener(position));
				((ViewPager) container).addView(book);
				return book;
			}
		}

		/**
		 * The grade name and the volume name are joined with no separator.
		 */
		private String buildTitle(Book book) {
			return BookTextUtil.getGradeName(context, book.grade)
					+ BookTextUtil.getVolumeName(context, book.volume);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the frame itself, so the key and the view are the same
			// object.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		private class BookItemClickListener implements View.OnClickListener {
			private int position;

			public BookItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Children 1 and 2 are switched by their place in the frame, not by id; the
				// earlier choice is set back to its unselected look first.
				if(selectedIndex >= 0 && selectedIndex < bookViews.size()) {
					bookViews.get(selectedIndex).getChildAt(1).setVisibility(
							View.VISIBLE);
					bookViews.get(selectedIndex).getChildAt(2).setVisibility(
							View.GONE);
				}
				selectedIndex = position;
				bookViews.get(selectedIndex).getChildAt(1).setVisibility(View.GONE);
				bookViews.get(selectedIndex).getChildAt(2).setVisibility(View.VISIBLE);
				// Refreshes the pager after the choice has changed.
				adapter.notifyDataSetChanged();
				// A new background on the next button shows that a book is now chosen.
				nextButton.setBackgroundResource(R.drawable.study_start);
			}
		}
	}

}
