/*
 * Holds an adapter's rows in mList and guards its list reads and changes with the sLock monitor.
 * The add methods insert at the head or the tail. When a maximum count is set, they trim the
 * opposite end back down to it, then call notifyDataSetChanged while still holding the lock.
 * getList hands out a separate copy, but the constructor and replaceList adopt the caller's list
 * object itself.
 */
package cn.com.telmerex.adapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapterBase<E> extends MyAbsAdapterBase {

	// 最大条目数
	private int mCount = Integer.MAX_VALUE;
	// 数据列表
	protected List<E> mList = new ArrayList<E>();;
	// 涉及到和UI相关的工作都要加锁
	protected byte[] sLock = new byte[0];

	public AbsAdapterBase() {
		super();
	}

	/**
	 * A non-null list is adopted by reference, so later changes made through either side show in
	 * both.
	 */
	public AbsAdapterBase(List<E> pList) {
		if (null != pList) {
			mList = pList;
		} else {
			mList.clear();
		}
	}

	public final void setMaxCount(int nMaxCount) {
		mCount = nMaxCount;
	}

	public final int getMaxCount() {
		return mCount;
	}

	public void remove(int position) {

		synchronized (sLock) {
			if (position >= 0 && position < mList.size()) {
				mList.remove(position);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		int nCount = 0;
		try {
			synchronized (sLock) {
				nCount = mList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nCount;
	}

	@Override
	public E getItem(int position) {
		synchronized (sLock) {
			return mList.get(position);
		}

	}

	/**
	 * Ids equal positions, so an item's id changes when rows are inserted above it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		synchronized (sLock) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * There is no notifyDataSetChanged here; callers must trigger the refresh themselves.
	 */
	public void replaceList(List<E> list) {
		synchronized (sLock) {
			if (null == list) {
				mList.clear();
			} else {
				mList = list;
			}
		}
	}

	/**
	 * 加在前面
	 */
	public void addToListHead(List<E> pItemList) {
		if (pItemList == null || pItemList.size() <= 0) {
			return;
		}

		synchronized (sLock) {
			// Walking backwards keeps the given order: for [a, b], b is put at index 0 first, then
			// a goes in front of it.
			for (int i = pItemList.size() - 1; i >= 0; i--) {
				mList.add(0, pItemList.get(i));
			}

			// Surplus rows are dropped from the tail: with limit 5, 4 rows plus 3 added gives 7,
			// so the last 2 go; a zero or negative surplus removes nothing.
			if (Integer.MAX_VALUE != mCount) {
				int nRemoveCount = mList.size() - mCount;
				for (int i = nRemoveCount; i > 0; i--) {
					mList.remove(mList.size() - 1);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 加在前面
	 * 
	 * @param pItem
	 */
	public void addToListHead(E pItem) {
		synchronized (sLock) {                 
			mList.add(0, pItem);

			if (Integer.MAX_VALUE != mCount) {
				int nRemoveCount = mList.size() - mCount;
				for (int i = nRemoveCount; i > 0; i--) {
					mList.remove(mList.size() - 1);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void addToListBack(List<E> list) {
		if (list == null || list.size() <= 0) {
			return;
		}

		synchronized (sLock) {
			mList.addAll(list);

			// This trims from the head instead, so the newest rows at the back survive.
			if (Integer.MAX_VALUE != mCount) {
				int nRemoveCount = mList.size() - mCount;
				for (int i = nRemoveCount; i > 0; i--) {
					mList.remove(0);
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * 从列表前面删除指定条目个数
	 * 
	 * @param nRemoveCount
	 */
	public void removeListBack(int nRemoveCount) {
		removeListBack(nRemoveCount, true);
	}

	private void removeListBack(int nRemoveCount, boolean bNotify) {
		synchronized (sLock) {
			// Capping at the size means asking for more rows than exist empties the list, and a
			// zero or negative count removes nothing.
			for (int i = Math.min(mList.size(), nRemoveCount); i > 0; i--) {
				mList.remove(0);
			}
			if (bNotify) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 从后面加
	 */
	public void addToListBack(E e) {

		synchronized (sLock) {
			mList.add(e);

			if (Integer.MAX_VALUE != mCount) {
				int nRemoveCount = mList.size() - mCount;
				for (int i = nRemoveCount; i > 0; i--) {
					mList.remove(0);
				}
			}

			notifyDataSetChanged();

		}
	}

	public final List<E> getList() {
		synchronized (sLock) {
			List<E> mListRt = new ArrayList<E>();
			mListRt.addAll(mList);
			return mListRt;
		}
	}

}
