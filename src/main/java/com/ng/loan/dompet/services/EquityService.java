package com.ng.loan.dompet.services;

/**
 * 权益中心相关
 */
public interface EquityService {
}
