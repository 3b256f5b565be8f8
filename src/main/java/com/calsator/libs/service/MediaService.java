package com.calsator.libs.service;

public class MediaService extends AdService {
}
