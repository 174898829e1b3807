package com.cyjh.pay.model.response;

// Stand-in for the pay/account SDK: the answer to a new registration (the stand-in registers nobody).
public class RegisterResult {
}
