/*
 * Lets code written against SupportSQLiteProgram bind arguments to one SQLCipher SQLiteStatement.
 * Every method hands its arguments straight to that statement, so the statement's own index range
 * and value rules apply, and close releases the statement itself, not just this wrapper.
 */
package com.sm.pl.saferoom;

import androidx.sqlite.db.SupportSQLiteProgram;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Adapts the argument binding of a SQLCipher statement to SupportSQLiteProgram; each call forwards
 * unchanged. Indexes start at 1.
 */
class SafeProgram implements SupportSQLiteProgram {

    /**
     * The caller's statement object itself, so bindings made here change what that statement runs.
     */
    private final SQLiteStatement program;

    SafeProgram(SQLiteStatement program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
