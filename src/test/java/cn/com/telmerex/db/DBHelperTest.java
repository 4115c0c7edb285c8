/*
 * Adds one empty PhotoMessage to a new DBHelper and checks the count is one, then deletes the
 * database by name and expects a count of zero afterwards.
 */
package cn.com.telmerex.db;

import static org.junit.Assert.assertEquals;

import cn.com.telmerex.ben.PhotoMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	@Test
	public void delDBDeletesTheDatabaseWithItsRows() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.add(new PhotoMessage());
		assertEquals(1, db.getCount());
		db.delDB("telmerex.db");
		assertEquals(0, db.getCount());
	}
}
