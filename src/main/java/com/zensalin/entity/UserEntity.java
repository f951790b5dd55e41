package com.zensalin.entity;

/**
 * 登录用户信息（myVar.loginUserEntity）
 */
public class UserEntity {
}
