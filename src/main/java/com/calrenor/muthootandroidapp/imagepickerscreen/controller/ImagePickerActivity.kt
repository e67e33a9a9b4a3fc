/*
 * Lets the user take a photo or choose one from the gallery and shows it in imageView, with an
 * optional crop step in between. A button click calls loadCamera or loadGallery, which either
 * requests a permission through the shared PermissionUtils instance or launches the picker. A
 * granted permission re-enters the same method. onActivityResult then routes each result by
 * request code. Camera and gallery results are either decoded straight into imageView or sent to a
 * crop activity, whose output is read back from cropImageURI.
 */
package com.calrenor.muthootandroidapp.imagepickerscreen.controller

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.PermissionUtils

import kotlinx.android.synthetic.main.activity_image_picker.*

class ImagePickerActivity : AppCompatActivity(), PermissionUtils.SettingListener, View.OnClickListener {
    // Only this class can change this flag. While it is false, camera and gallery results skip the
    // crop activity and are decoded directly.
    var showCroppingTool: Boolean = false
        private set
    // Holds the source URI handed to the crop activity. loadCropResult decodes from this field
    // rather than from the returned Intent, so it must be set before the crop activity starts.
    var cropImageURI: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        loadLocalVariables()
        loadLocalView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked. A denial or an empty array ends the flow here.
        // Request code 200 resumes the camera path and the storage code resumes the gallery path.
        if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                200 -> {
                    loadCamera()
                }
                PermissionUtils.REQUEST_EXTERNAL_STORAGE -> {
                    loadGallery()
                }
                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so imageView keeps what it showed before.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                AppConstant.REQUEST_CAMERA -> {
                    loadCameraResult()
                }
                AppConstant.REQUEST_GALLERY -> {
                    loadGalleryResult(data)
                }
                AppConstant.REQUEST_IMAGE_CROP -> {
                    loadCropResult(data)
                }
                else -> {
                }
            }
        }
    }

    private fun loadCropResult(data: Intent?) {
        // The returned Intent is only checked for null; the bitmap itself comes from cropImageURI.
        if (data != null && cropImageURI != null) {
            val bitmap = NimapUtils.getBitmapFromUri(cropImageURI!!, this, imageView)

            imageView.setImageBitmap(bitmap)
        } else {
            loadErrorImage()
        }
    }

    private fun loadCameraResult() {
        if (showCroppingTool) {
            // getCameraURI runs before cameraUri is read, which then serves as both cropImageURI
            // and the crop source.
            NimapUtils.getCameraURI()
            cropImageURI = NimapUtils.cameraUri
            startActivityForResult(NimapUtils.performCrop(this, NimapUtils.cameraUri, imageView), AppConstant.REQUEST_IMAGE_CROP)
        } else {
            // Without cropping, the image is loaded through saveImageURI under the name
            // "nimapTempImage". A null bitmap falls back to loadErrorImage.
            val bitmap = NimapUtils.saveImageURI(NimapUtils.cameraUri,"nimapTempImage",this)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            } else {
                loadErrorImage()
            }
        }

    }

    private fun loadGalleryResult(data: Intent?) {
        // A missing Intent or missing data URI, for example when no image was selected, is treated
        // as an error.
        if (data != null && data.data != null) {
            if (showCroppingTool) {
                cropImageURI = data.data
                startActivityForResult(NimapUtils.performCrop(this, data.data, imageView), AppConstant.REQUEST_IMAGE_CROP)
            } else {
                val bitmap = NimapUtils.saveImageURI(data.data,"nimapTempImage",this)
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    loadErrorImage()
                }
            }
        } else {
            loadErrorImage()
        }
    }


    private fun loadLocalView() {
        buttonCamera.setOnClickListener(this)
        buttonGallery.setOnClickListener(this)
    }

    private fun loadLocalVariables() {
    }

    fun loadCamera() {
        if (NimapUtils.checkCameraPermission(this)) {
            // mPermissionUtils is force-unwrapped, so it must be initialised before this runs or a
            // NullPointerException is thrown.
            NimapUIUtlis.mPermissionUtils!!.requestPhoneCameraPermission(false, this, mViewBaseLayout, this)
        } else {
            startActivityForResult(NimapUtils.loadCamera(), AppConstant.REQUEST_CAMERA)
        }
    }

    private fun loadErrorImage() {
    }

    private fun loadGallery() {
        if (NimapUtils.checkStoragePermission(this)) {
            NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(false, this, mViewBaseLayout, this)
        } else {
            startActivityForResult(NimapUtils.loadGallery(), AppConstant.REQUEST_GALLERY)
        }

    }

    override fun openSettingActivity() {
    }

    override fun onClick(view: View?) {
        // view is force-unwrapped, and clicks on any other id do nothing.
        when (view!!.id) {
            R.id.buttonCamera -> {
                loadCamera()
            }
            R.id.buttonGallery -> {
                loadGallery()
            }
            else -> {
            }
        }
    }
}
