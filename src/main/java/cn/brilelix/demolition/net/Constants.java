/*
 * Holds the server addresses and endpoint URLs used by the network layer, plus a few integer
 * codes. Each endpoint is a compile-time constant built by concatenating HOST_API, which ends with
 * a slash, with a relative path, so login equals HOST_API followed by "API/User/Login".
 * HOST_API_IMG is the same host without the trailing slash. Some names share one path, such as
 * getDictionaryList and getHouseFileType.
 */
package cn.brilelix.demolition.net;

/**
 * 所有适用于这个项目的接口
 */
public interface Constants {
    //服务器Api
    String HOST_API = "http://203.0.113.10:7838/";

    //服务器Api-Image
    String HOST_API_IMG = "http://203.0.113.10:7838";

    //版本更新
    String update = HOST_API + "app/apk/version.txt";

    //登录
    String login= HOST_API+"API/User/Login";
    //退出登录
    String logOff= HOST_API+"API/User/LoginOut";
    //首页
    String home =HOST_API+"API/Home/Index";
    //获取拆迁政策分类
    String getDictionaryList =HOST_API+"API/Dictionary/Index";
    //获取信息公开、申请单、年审数据
    String getInformationList =HOST_API+"API/Information/List";
    //获取信息公开、申请单、年审数据字典
    String getInformationTab =HOST_API+"API/Dictionary/Module";
    /**
     * Unlike the URL strings around it, this is an int. Interface fields are always public, static
     * and final, so the explicit modifiers change nothing. As a compile-time constant its value is
     * copied into callers when they are compiled, so they must be recompiled when it changes.
     */
    public final static int getInformationClass =96;


    //获取项目列表
    String getProjectList = HOST_API + "API/Project/List";
    //获取项目字典
    public final static int getProjectDefaultClass =23;
    //补充资料
    public final static int getProjectSupClass =100;
    //上传文件
    public final static int getProjectFileClass =4;
    //获取拔款详情
    String getCompensation =HOST_API +  "API/Project/Compensate";
    //获取征拆详情
    String getLevy =HOST_API + "API/Project/Decision";
    //获取已选定房屋评估机构
    String getDocumentList=HOST_API + "API/Project/DocumentList";
    //项目详情
    String getProjectDetail=HOST_API + "API/Project/Detail";




    //获取被征收人列表
    String getPeopleList=HOST_API + "API/People/List";
    //获取被征收人字典
    String getPeopleDictionary=HOST_API + "API/Dictionary/PeopleDictionary";
    //人口列表
    String getFamilyList =HOST_API + "API/People/familyList";
    //存储人口
    String getFamilyUpdate =HOST_API + "API/People/FamilyUpdate";
    //人口详情
    String getFamilyDetail =HOST_API + "API/People/familyDetail";
    //人口字典
    String getFamilyDictionary =HOST_API + "API/Dictionary/FamilyDictionary";

    //被征收人详情
    String getPeopleDetail=HOST_API + "API/People/Detail";
    //获取图片详情
    String getPeopleDocumentList=HOST_API + "API/People/DocumentList";
    //保存图片
    String getPeopleDocumentUpdate=HOST_API + "API/People/DocumentUpdate";

    //获取房屋字典
    String getHouseDictionary=HOST_API + "API/Dictionary/HouseDictionary";
    //获取房屋详情
    String getHouseDetail=HOST_API + "API/People/houseDetail";
    //保存房屋信息
    String postHouseUpdate=HOST_API + "API/People/HouseUpdate";
    //保存人口信息
    String postPeopleUpdate=HOST_API + "API/People/PeopleUpdate";
    //删除图片
    String deletePicture=HOST_API + "API/People/DeleteDocument";
    //更新密码
    String updatePwd=HOST_API + "API/User/UpdatePwd";


    //征拆政策分类
    String getHouseFileType=HOST_API + "API/Dictionary/Index";
    //征拆清单项目列表
    String getPlaceInfoList=HOST_API + "API/PlaceInfo/List";
    //征拆清单项目详情
    String getPlaceDetail=HOST_API + "API/PlaceInfo/Detail";
    //征拆清单项目文件类别
    String getAddDocumentType=HOST_API + "API/Dictionary/AddDocumentType";
}
