/*
 * Adapts an SQLCipher SQLiteStatement to the androidx SupportSQLiteStatement interface, forwarding
 * each execute and simple-query call unchanged and returning its result.
 */
package com.sm.pl.saferoom;

import androidx.sqlite.db.SupportSQLiteStatement;

import net.sqlcipher.database.SQLiteStatement;

class SafeStatement extends SafeProgram implements SupportSQLiteStatement {

    private final SQLiteStatement statement;

    SafeStatement(SQLiteStatement statement) {
        // The same statement also goes to the SafeProgram superclass, so both layers act on one
        // underlying statement.
        super(statement);
        this.statement = statement;
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
