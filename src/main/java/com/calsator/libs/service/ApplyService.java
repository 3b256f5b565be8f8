package com.calsator.libs.service;

public class ApplyService extends AdService {
}
