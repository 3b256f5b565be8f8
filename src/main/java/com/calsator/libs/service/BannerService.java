package com.calsator.libs.service;

public class BannerService extends AdService {
}
