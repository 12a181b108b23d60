/*
 * Serializable holder pairing an account number with an error count, with plain getters and
 * setters that do no checks, so null or any int passes through.
 */
package com.bellatra.o2o.account.bean;

import java.io.Serializable;

public class PwdBean implements Serializable {

  private String accountNum;

  private int errorNum;

  public String getAccountNum() {
    return accountNum;
  }

  public void setAccountNum(String accountNum) {
    this.accountNum = accountNum;
  }

  public int getErrorNum() {
    return errorNum;
  }

  public void setErrorNum(int errorNum) {
    this.errorNum = errorNum;
  }
}
