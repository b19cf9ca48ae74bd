package com.quabetix.yiyangtv.accounts;

import com.quabetix.yiyangtv.ServerTestBase;

import java.io.File;

/** The stand-in server with no data of its own: each test puts in the answers it needs. */
public abstract class AccountsTestBase extends ServerTestBase {
    /**
     * Each test gets its own empty root, so a file one test writes there, like user/center.json in
     * LoginTest, is never seen by another test.
     */
    @Override
    protected File data() {
        return tmp.getRoot();
    }
}
