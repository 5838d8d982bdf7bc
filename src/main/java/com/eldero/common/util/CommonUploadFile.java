/*
 * Receives a multipart HTTP upload through MultipartRequest, which saves the files into
 * uploadDirectory. uploadFile then checks each saved file against a per-file size limit and
 * optional allow and deny extension lists. uploadFile must run before the getters: it keeps the
 * parsed request for getFormValue and fills the name, size and field-name arrays. Those arrays are
 * filled only when every file passes. If any file fails, every file in the request is deleted and
 * false is returned. Constructors and setters set the limits and lists beforehand.
 */
package com.eldero.common.util;

import com.eldero.common.log.LogWriter;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CommonUploadFile {
	  /**
	   * Passed to MultipartRequest as the save directory; the default "." is the process working
	   * directory.
	   */
	  private String uploadDirectory = ".";
	  private String m_strFileName = null;       //保存文件名
	  private String[] m_strAllFileName = null; //保存上载文件名数组
	  private long[] m_strAllFileLen = null;    //保存上载文件长度数组
	  private String[] m_strAllFileFormObjectName = null; //保存上载文件表单名数组
	  private long m_lnFileLength = 0;           //保存文件长度
	  private String m_filetype = "";         //允许上传文件后缀
	  private String m_notfiletype = ""; //不允许的上传文件后缀
	  /**
	   * Limit on the whole request in MB, turned into bytes with int arithmetic, so it must stay
	   * below 2048 for the product to fit.
	   */
	  private int m_nLimitsize = 100; //允许上传的文件总大小,单位：M
	  /**
	   * Limit per file in MB, e.g. 100 allows up to 104,857,600 bytes.
	   */
	  private int m_nFilesize = 100; //允许上传的文件大小,单位：M
	 
	 
	  /**
	   * Null until uploadFile runs, so getFormValue returns null before then.
	   */
	  MultipartRequest m_mrequest = null;
	 
	  public CommonUploadFile(String s){uploadDirectory=s;}
	 
	  /**
	   * The int sets the total request limit, not the per-file limit; the string is the allow
	   * list.
	   */
	  public CommonUploadFile(String s,int isize,String sftype)
	  {uploadDirectory=s;m_nLimitsize=isize;m_filetype=sftype;}
	 
	  public CommonUploadFile(String s,String fileName){
	  this.uploadDirectory = s;
	  this.m_strFileName = fileName;
	  }
	 
	  /**
	   * The arrays are null until uploadFile accepts every file, so calling these getters earlier
	   * throws NullPointerException.
	   */
	  public String[] getAllFileFormObjectName() throws CloneNotSupportedException
	  {return m_strAllFileFormObjectName.clone();}
	 
	  public String[] getAllFileName()throws CloneNotSupportedException
	  {return m_strAllFileName.clone();}
	 
	  public long[] getAllFileSize()throws CloneNotSupportedException
	  {return m_strAllFileLen.clone();}
	 
	  /**
	   * After an upload this holds the last accepted file's name, replacing any name given to the
	   * constructor.
	   */
	  public String getFileName(){ return m_strFileName;}
	 
	  public long getFileSize(){return m_lnFileLength;}
	 
	  public String getFormValue(String fldname) {
	 
	  try{
	  if(m_mrequest!=null)
	  {
	  // Form fields come from the parsed multipart body; a missing field gives null.
	  String sValue = m_mrequest.getParameter(fldname);
	  return sValue;
	  }
	  }
	  catch(Exception ex)
	  { String errmsg ="getFormValue Error:"+ex;
	  LogWriter.error(errmsg,CommonUploadFile.class);}
	  return null;
	  }
	 
	  private static boolean containsFileType(String typeList, String ext)
	  {
	  // A file with no extension matches neither list, so it fails an allow list but passes a deny
	  // list.
	  if (ext == null || ext.length() == 0)
	  return false;
	  // Lists split on any run of non-alphanumerics and match case-insensitively, so "jpg,
	  // .PNG;gif" accepts "png".
	  String[] types = typeList.split("[^A-Za-z0-9]+");
	  for (int i = 0; i < types.length; i++)
	  {
	  if (types[i].equalsIgnoreCase(ext))
	  return true;
	  }
	  return false;
	  }
	 
	  public void setM_Notfiletype(String s)
	  {m_notfiletype=s;}
	 
	  public void setM_filetype(String s1)
	  {m_filetype=s1;}
	 
	  public void setM_nFilesize(int nfilesize)
	  {m_nFilesize=nfilesize;}
	 
	  public void  setM_nLimitsize(int nLimitsize)
	  {m_nLimitsize = nLimitsize;}
	 
	  //上传请求中的所有文件,返回值为true表示成功；有文件不符合要求时删除所有已上传文件并返回false
	  public boolean uploadFile(HttpServletRequest servletrequest) {
	  try {
	  boolean bFlag = true;
	  // Building the request parses the body and writes every file to disk before any check below,
	  // which is why rejected files must be deleted afterwards.
	  m_mrequest = new MultipartRequest(servletrequest, this.uploadDirectory, m_nLimitsize*1024*1024,"UTF-8");
	  Enumeration enum1 = m_mrequest.getFileNames();
	  String sPropertyName = null;
	  File file1 = null;
	  Vector vNames = new Vector();
	  Vector vSizes = new Vector();
	  Vector vFormObjectNames = new Vector();
	  while(enum1.hasMoreElements())
	  {
	  sPropertyName = (String) enum1.nextElement();
	  file1 =m_mrequest.getFile(sPropertyName);
	  // A file field submitted empty yields null and is skipped.
	  if (file1 == null)
	  continue;
	 
	  //check file size
	  if (file1.length() > m_nFilesize*1024*1024L){
	  // The first failing file ends the loop; the partly filled vectors are then discarded.
	  bFlag = false;
	  break;
	  }
	  // Trailing dots and whitespace are stripped before taking the extension, so "a.JSP. " gives
	  // "JSP" and "README" gives "".
	  String ffname=file1.getName().replaceAll("[\\s.]+$", "");
	  int nDot = ffname.lastIndexOf(".");
	  String fextstr = nDot >= 0 ? ffname.substring(nDot+1) : "";
	 
	  //检查是否是允许的上传文件
	  if (m_filetype!=null && !m_filetype.equals(""))
	  if (!containsFileType(m_filetype, fextstr)){
	  bFlag = false;
	  break;
	  }
	  //检查是否是不允许上传的文件
	  if (m_notfiletype!=null && !m_notfiletype.equals(""))
	  if (containsFileType(m_notfiletype, fextstr)){
	  bFlag = false;
	  break;
	  }
	 
	  vNames.add(file1.getName());
	  vSizes.add(new Long(file1.length()));
	  vFormObjectNames.add(sPropertyName);
	  m_strFileName = file1.getName();
	  m_lnFileLength = file1.length();
	  }
	  //判断并处理不允许存在的文件
	  if (!bFlag){
	  // Walks every file field again, so files after the failing one are also removed.
	  Enumeration e=m_mrequest.getFileNames();
	  while(e.hasMoreElements())
	  {
	  sPropertyName = (String) e.nextElement();
	  file1 =m_mrequest.getFile(sPropertyName);
	  if (file1 == null)
	  continue;
	  //删除已存在的上传文件
	  if ((file1.exists()) ){
	  try{
	  file1.delete();
	  }catch(Exception fe)
	  {
	  String errmsg = "uploadFile delete file error";
	  LogWriter.error(errmsg,CommonUploadFile.class);
	  }
	  }
	  }
	  return bFlag;
	  }
	  // The three arrays share one index, so entry i of each describes the same file.
	  int nFileCount = vNames.size();
	  m_strAllFileName = new String[nFileCount];
	  m_strAllFileLen = new long[nFileCount];
	  m_strAllFileFormObjectName = new String[nFileCount];
	  for (int i=0;i<nFileCount;i++){
	  m_strAllFileName[i] = (String)vNames.get(i);
	  m_strAllFileLen[i] = ((Long)vSizes.get(i)).longValue();
	  m_strAllFileFormObjectName[i] = (String)vFormObjectNames.get(i);
	  }
	  return bFlag;
	  } catch(Exception exception) {
	  String errmsg =" uploadFile error!"+exception.getMessage();
	  LogWriter.error(errmsg,CommonUploadFile.class);
	  // Any failure while parsing or checking lands here, leaves the arrays as they were, and
	  // returns false.
	  return false;
	  }
	  }
}
