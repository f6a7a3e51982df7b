/*
 * Reads and deletes review rows in als_question_review, keyed by the question id in resourceid_fk,
 * using the connections from BaseDBDao.
 */
package com.solroria.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solroria.view.question.model.MQuestionReview;

import java.util.ArrayList;
import java.util.List;

public class QuestionReviewDao extends BaseDBDao {

	private String mTableName = "";

	public QuestionReviewDao(Context context) {
		super(context);
		this.mTableName = "als_question_review";
	}

	/**
	 * Returns null if the read connection is closed, otherwise a list that may be empty, newest
	 * first by create_time. qid is bound as a query argument, not spliced into the SQL.
	 */
	public List<MQuestionReview> findAllQuestion(String qid) {

		List<MQuestionReview> list = null;

		SQLiteDatabase db = getReadableDatabase();
		if (db.isOpen()) {

			Cursor cursor = db.rawQuery("select * from " + mTableName + " where resourceid_fk=? order by create_time desc",
					new String[] { qid });
			list = new ArrayList<MQuestionReview>();
			while (cursor.moveToNext()) {
				MQuestionReview qs = new MQuestionReview();
				// Columns are read by name, so the mapping does not depend on the table's column
				// order.
				qs.setId(cursor.getString(cursor.getColumnIndex("id")));
				qs.setContent(cursor.getString(cursor.getColumnIndex("content")));
				qs.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
				qs.setVisible(cursor.getString(cursor.getColumnIndex("visible")));

				list.add(qs);
			}

			cursor.close();
		}

		return list;
	}

	public boolean insertToQuestionReview(List<MQuestionReview> qlist) {
		boolean flag = false;

		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			for (MQuestionReview q : qlist) {

			}
			db.setTransactionSuccessful();
			db.endTransaction();

			flag = true;
		}

		return flag;
	}

	/**
	 * Takes the caller's database rather than opening its own, so it can run inside a transaction
	 * the caller already holds. It returns true whenever the connection is open, whether or not a
	 * row matched.
	 */
	public boolean deleteFromQuestionReviewById(SQLiteDatabase db, String id) {
		boolean flag = false;

		if (db.isOpen()) {
			db.execSQL("delete from " + mTableName + " where id=?", new String[] { id });

			flag = true;
		}

		return flag;
	}

	/**
	 * Removes every review of one question; the return value has the same meaning as in
	 * deleteFromQuestionReviewById.
	 */
	public boolean deleteFromQuestionReviewByQid(SQLiteDatabase db, String qid) {
		boolean flag = false;

		if (db.isOpen()) {
			db.execSQL("delete from " + mTableName + " where resourceid_fk=?", new String[] { qid });

			flag = true;
		}

		return flag;
	}
}
