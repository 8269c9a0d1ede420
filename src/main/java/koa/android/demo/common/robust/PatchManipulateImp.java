/*
 * Supplies the hot-patch framework with its patch list and its patch checks. fetchPatchList reads
 * a version JSON from the patch server and downloads the named patch into the app's files
 * directory if it is not already there. It then wraps that name in a single Patch. verifyPatch
 * copies the patch's local file into the cache directory, which is the temp path the framework
 * loads from, and ensurePatchExist accepts every patch.
 */
package koa.android.demo.common.robust;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.constant.AppGlobalConst;
import koa.android.demo.common.http.HttpUrl;
import koa.android.demo.common.util.StringUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PatchManipulateImp extends PatchManipulate {

    /**
     * 拉取最新的补丁包
     * @param context application context
     */
    @Override
    public List<Patch> fetchPatchList(Context context) {
        // The patch directory is created first, so the download and the existence check below have
        // a folder to write into and look in.
        String patchDirPath = context.getFilesDir() + File.separator + AppGlobalConst.getPatchDir();
        File patchDir = new File(patchDirPath);
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }

        //查询补丁版本号文件patchVersion.json的URL接口
        String patchVersionUrl = HttpUrl.getDownPatchUrl()+"patchVersion.json";
        //补丁包存储的本地路径
        final String localDir = context.getFilesDir() + File.separator + AppGlobalConst.getPatchDir() + "/";
        // Holds the patch name as a single-element array; it stays empty unless the server names a
        // plain file, and an empty name ends in an empty list.
        final String[] patchName = {""};

        OkHttpClient client = new OkHttpClient();
        Request  request    = new Request.Builder().url(patchVersionUrl).build();
        try
        {
            //查询补丁版本号
            Response response = client.newCall(request).execute();
            // A failed response is only closed; the name stays empty, so no patch is returned.
            if(!response.isSuccessful()){
                response.body().close();
            }else{
                String str = response.body().string();
                // The body is expected to be JSON such as {"patchName": "patch_3.jar"}; a missing
                // key becomes an empty name.
                if(!"".equals(StringUtil.nullToEmpty(str))){
                    JSONObject jsonObject = JSONObject.parseObject(str);
                    patchName[0] = StringUtil.nullToEmpty(jsonObject.getString("patchName"));
                    // Names with a directory part, such as ../x.jar, are blanked, so the download
                    // and the paths built below stay inside the patch directory.
                    if (!isPlainFileName(patchName[0])) {
                        patchName[0] = "";
                    }
                    //查询如果补丁包已经存在则不会执行下载操作，否下则下载补丁包
                    if (!"".equals(patchName[0]) && !new File(localDir +patchName[0]).exists()) {
                        //获取补丁包下载地址
                        String downPath = HttpUrl.getDownPatchUrl() + patchName[0];

                        //下载patch包
                        PatchFileDownloadUtil.get().download(context, downPath, localDir, patchName[0], new PatchFileDownloadUtil.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess() {

                            }

                            @Override
                            public void onDownloading(int progress) {

                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                    }
                }
            }

        }catch (Exception e) {
            // Any network or parsing error is only printed; a name that was already set is still
            // used below.
            e.printStackTrace();
        }

        // The extension is stripped to form the patch name, so patch_3.jar gives patch_3; a name
        // with no dot, including the empty name, returns an empty list.
        int dotIndex = patchName[0].lastIndexOf(".");
        if (dotIndex < 0) {
            return new ArrayList<Patch>();
        }
        Patch p = new Patch();
        String patchBaseName = patchName[0].substring(0,dotIndex);

        p.setName(patchBaseName);
        // localDir already ends with a slash, so the path is localDir, another separator, then the
        // base name without its extension.
        p.setLocalPath(localDir  + File.separator + patchBaseName);
        // Gives the full class name of the patch-info class that the framework looks up for this
        // patch.
        p.setPatchesInfoImplClassFullName("koa.android.demo.PatchesInfoImpl");

        List<Patch> list = new ArrayList<Patch>();

        list.add(p);

        return list;
    }

    /**
     * 校验补丁，将补丁包复制到缓存目录
     * @param context application
     * @param patch 该patch
     * @return true,允许识行当前patch
     */
    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        //将补丁包复制到程序的缓存目录中，然后程序会从中加载补丁包
        patch.setTempPath(context.getCacheDir() + File.separator + "robust" + File.separator + "patch");
        // Every patch shares one fixed temp file, so each call overwrites the previous copy; a
        // failed copy is rethrown as a RuntimeException rather than returning false, so this
        // method only ever returns true.
        try{
            copy( patch.getLocalPath(),patch.getTempPath());

        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path "+patch.getTempPath());

        }
        return  true;

    }

    /**
     * 补丁是否可用，这里始终允许加载
     * @param patch
     * @return true: 识行当前patch，加载补丁
     */
    @Override
    public boolean ensurePatchExist(Patch patch) {
        // No check is made here; in this class, a missing patch file is noticed only by the copy
        // in verifyPatch.
        return true;
    }


    //补丁包名只能是单个文件名，不能包含目录
    private static boolean isPlainFileName(String name) {
        // Accepts a name only if File finds no parent part in it, it has no slash or backslash,
        // and it is not . or ..; the empty string passes here but is rejected later by the dot
        // check.
        return name.equals(new File(name).getName())
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    //copy文件的方法，将补丁包从本地文件夹复制到目标路径
    public void copy(String oldPath, String newPath) throws IOException {
        // A missing source aborts with a RuntimeException, not an IOException, before any target
        // file is created.
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }
        File newFile = new File(newPath);
        // The cache subfolder may not exist on first use, so it is created before the output
        // stream opens.
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            inStream = new FileInputStream(oldFile);
            outStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read reports the end of the file.
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } finally {
            // The nested finally closes the input stream even when closing the output stream
            // throws.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } finally {
                if (inStream != null) {
                    inStream.close();
                }
            }
        }

    }

}
