/*
 * Adds no behaviour of its own: every device query comes unchanged from the generic
 * implementation, with the same context and callback.
 */
package com.welvelia.android.middleware.repository.middleware.dataservice.impl

import android.content.Context

class BelvonorMiddlewareApiDataServiceImpl(context: Context,
                                           genericMiddlewareApiCallBack: GenericMiddlewareApiCallback)
    : GenericMiddlewareApiDataServiceImpl(context, genericMiddlewareApiCallBack)
