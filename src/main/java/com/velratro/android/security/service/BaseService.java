/*
 * Abstract Service base that adds no members; subclasses provide all behaviour.
 */
package com.velratro.android.security.service;

import android.app.Service;

public abstract class BaseService extends Service {}
