/*
 * The news list and its detail arrive as raw bytes with a size. requireNewsDetail asks for one
 * item by remoteId, and sendNewsStatusIsRead passes lastRemoteId.
 */
package ru.zenrenix.www.core.data.network.news

import io.reactivex.Observable

interface NewsNetwork {

    fun receiveNews(inBuffer: ByteArray, size: Int)

    fun receiveNewsDetail(inBuffer: ByteArray, size: Int)

    fun observeNews(): Observable<NewsListResponse>

    fun observeNewsDetail(): Observable<NewsDetailResponse>

    fun requireNewsDetail(remoteId: Int)

    fun sendNewsStatusIsRead(lastRemoteId: Int)
}
