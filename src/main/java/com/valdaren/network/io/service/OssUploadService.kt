package com.valdaren.network.io.service

import com.valdaren.network.http.model.BaseModel
import com.valdaren.network.http.retrofit.RetrofitManage
import com.valdaren.network.io.entity.UploadInfo
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.File

/**
 * Uploads files. The object store cannot be had here, so a file goes to the back end's upload route
 * (<httpBaseUrl>/files), which keeps it and answers its address.
 */
class OssUploadService {
    private val server = RetrofitManage.instance.createService(FileServer::class.java)

    fun upload(path: String): Observable<UploadInfo> = File(path).let { file ->
        server.upload(file.name, RequestBody.create(null, file))
            .map { it.data ?: throw IllegalStateException(it.errorMsg ?: it.msg) }
    }

    interface FileServer {
        @POST("files")
        fun upload(@Query("name") name: String, @Body file: RequestBody): Observable<BaseModel<UploadInfo>>
    }
}
