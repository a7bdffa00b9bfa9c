-- Schema of the com.pelvitix.nas database (SQL Server; H2 MODE=MSSQLServer in tests).
-- Tables as the app SQL implies them (shared/notes/db.md); reference tables start empty.

-- Base tables (written by the app)
CREATE TABLE Case_Job_Ad (
    Replay_Nots      nvarchar(max),
    Case_Job_AdCase  int,
    Detail_Job_Ad_ID int,
    Place_ID         int,
    Emp_ID           int
);

CREATE TABLE Chating (
    Chating_Group_ID int,
    UserSender       int,
    Messag           nvarchar(max),
    MessagCase       int
);

CREATE TABLE Client_Description (
    Client_Description_ID   int IDENTITY(1,1) PRIMARY KEY,
    Client_Description_Name nvarchar(255),
    User_App_ID             int
);

CREATE TABLE Clients (
    Clients_ID                int IDENTITY(1,1) PRIMARY KEY,
    Clients_Personal_Exp_Date date,
    User_App_ID               int,
    PassWord                  nvarchar(255),
    UserName                  nvarchar(255),
    Clients_Name              nvarchar(255),
    Clients_Address           nvarchar(255),
    Clients_phone1            nvarchar(255),
    Clients_phone2            nvarchar(255),
    Clients_Personal_Number   nvarchar(255),
    cities_id                 int,
    Clients_Type_ID           int,
    Record_User               int,
    AndPcID                   nvarchar(255),
    Version_NO                nvarchar(255)
);

CREATE TABLE Consultation_Answer_AvoMe (
    Question_AvoMe_ID          int,
    User_App_ID                int,
    Clients_ID                 int,
    Question_AvoMe_User_App_ID int,
    Answer_AvoMe_Data          nvarchar(max)
);

CREATE TABLE Consultation_Question (
    Consultation_Question_ID   int IDENTITY(1,1) PRIMARY KEY,
    Consultation_Type_ID       int,
    User_App_ID                int,
    Consultation_Question_Name nvarchar(max)
);

CREATE TABLE Courts (
    Courts_ID   int IDENTITY(1,1) PRIMARY KEY,
    Courts_Name nvarchar(255),
    Courts_User int
);

CREATE TABLE Customer_Service (
    Customer_Service_ID      int IDENTITY(1,1) PRIMARY KEY,
    Customer_Service_Name    nvarchar(max),
    User_App_ID              int,
    Customer_Service_Display nvarchar(255),
    Version_NO               int,
    Customer_Service_Type    int,
    Customer_Service_Date    datetime DEFAULT GETDATE()
);

CREATE TABLE Dialogue_Question_Detail (
    Dialogue_Question_ID      int,
    Dialogue_Question_Answer  nvarchar(max),
    Dialogue_Question_Andriod nvarchar(255)
);

CREATE TABLE Dialogue_User (
    Dialogue_User_ID      int IDENTITY(1,1) PRIMARY KEY,
    Dialogue_User_Name    nvarchar(max),
    Dialogue_User_Android nvarchar(255),
    Dialogue_User_Type    int DEFAULT 2,
    PostTime              datetime DEFAULT GETDATE()
);

CREATE TABLE Dialogue_User_Detail (
    Dialogue_User_ID             int,
    Dialogue_User_Detail_Andriod nvarchar(255),
    Dialogue_User_Detail_Case    int,
    Dialogue_User_Detail_Like    int,
    Dialogue_User_Detail_Coments nvarchar(max),
    PostTime                     datetime DEFAULT GETDATE()
);

CREATE TABLE Family_User (
    Family_User_ID   int IDENTITY(1,1) PRIMARY KEY,
    User_App_ID      int,
    Family_User_name nvarchar(max),
    Version_NO       int,
    User_App_Android nvarchar(255),
    PostTime         datetime DEFAULT GETDATE()
);

CREATE TABLE Family_User_Detail (
    Family_User_ID               int,
    Family_User_Detail_UserAppID int,
    Family_User_Detail_Coments   nvarchar(max),
    PostTime                     datetime DEFAULT GETDATE()
);

CREATE TABLE Feeling_Face (
    Feeling_Face_Value int,
    Feeling_Face_Text  nvarchar(max),
    AndPcID            nvarchar(255),
    Version_NO         int,
    Feeling_Face_Tpye  int
);

CREATE TABLE Issues_Appeal (
    Issues_Files_ID        int,
    Place_ID               int,
    Issues_Appeal_Table_ID int,
    Issues_Appeal_Row_ID   int,
    Issues_Appeal_Describe nvarchar(max)
);

CREATE TABLE Issues_Documents (
    Issues_Documents_ID   int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_ID       int,
    Place_ID              int,
    Issues_Documents_Name nvarchar(255),
    Issues_Documents_Nots nvarchar(max),
    Issues_Documents_Case int,
    Record_User           int
);

CREATE TABLE Issues_Files (
    Issues_Files_ID        int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_Status    int,
    User_App_ID            int,
    Files_Delete           int,
    Issues_Type_Main_ID    int,
    Issues_Files_No        nvarchar(255),
    Issues_Files_Describe  nvarchar(max),
    Issues_Files_Subject   nvarchar(max),
    Issues_Files_No_New    nvarchar(255),
    Issues_Files_Start_Day date
);

CREATE TABLE Issues_Judicial_Chambers (
    Judicial_Chambers_Case int,
    Issues_Files_ID        int,
    Place_ID               int,
    Courts_ID              int,
    Judicial_Department_No nvarchar(255)
);

CREATE TABLE Issues_Judicial_Chambers_Day (
    Issues_Judicial_Chambers_Day_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_ID                 int,
    Place_ID                        int,
    Courts_ID                       int,
    Judicial_Department_No          nvarchar(255),
    Chambers_Day                    date,
    App_Emp_ID                      int,
    Chambers_Nots                   nvarchar(max),
    AndPcID                         nvarchar(255),
    AndPcType                       int,
    Record_User                     int,
    Rool_Num                        nvarchar(255)
);

CREATE TABLE Issues_Judicial_Chambers_Doc_Litigant (
    Issues_Judicial_Chambers_Doc_Litigant_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Judicial_Chambers_List_ID         int,
    Issues_Judicial_Chambers_Day_ID          int,
    Issues_Files_ID                          int,
    Place_ID                                 int,
    Courts_ID                                int,
    Judicial_Department_No                   nvarchar(255),
    Doc_Liti_Name                            nvarchar(255),
    Doc_Liti_Nots                            nvarchar(max),
    AndPcID                                  nvarchar(255),
    AndPcType                                int,
    Record_User                              int,
    Doc_case                                 int DEFAULT 1
);

CREATE TABLE Issues_Judicial_Chambers_Doc_Office (
    Issues_Judicial_Chambers_Doc_Office_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Judicial_Chambers_List_ID       int,
    Issues_Judicial_Chambers_Day_ID        int,
    Issues_Files_ID                        int,
    Place_ID                               int,
    Courts_ID                              int,
    Judicial_Department_No                 nvarchar(255),
    Doc_Office_Name                        nvarchar(255),
    Doc_Office_Nots                        nvarchar(max),
    AndPcID                                nvarchar(255),
    AndPcType                              int,
    Record_User                            int,
    Doc_case                               int DEFAULT 1
);

CREATE TABLE Issues_Judicial_Chambers_List (
    Issues_Judicial_Chambers_List_ID        int IDENTITY(1,1) PRIMARY KEY,
    Issues_Judicial_Chambers_Order_Office   nvarchar(max),
    Issues_Judicial_Chambers_Order_litigant nvarchar(max),
    Final_Disposition                       nvarchar(max),
    Issues_Judicial_Chambers_Nots           nvarchar(max),
    Judicial_Chambers_Type                  int,
    Issues_Files_ID                         int,
    Place_ID                                int,
    Courts_ID                               int,
    Judicial_Department_No                  nvarchar(255),
    Chambers_Day                            date,
    Issues_Judicial_Chambers_Day_ID         int,
    Judicial_Chambers_Case                  int,
    AndPcID                                 nvarchar(255),
    AndPcType                               int,
    Record_User                             int
);

CREATE TABLE Issues_Judicial_Chambers_List_Clients (
    Issues_Files_ID           int,
    Place_ID                  int,
    Courts_ID                 int,
    Judicial_Department_No    nvarchar(255),
    Chambers_Day              date,
    Clients_ID                int,
    User_App_ID               int,
    avome_Order_Office_me     nvarchar(max),
    avome_Order_Office_case   int,
    avome_Order_litigant_me   nvarchar(max),
    avome_Order_litigant_case int,
    avome_Disposition_me      nvarchar(max),
    avome_Disposition_case    int,
    avome_Nots_me             nvarchar(max),
    avome_Nots_case           int
);

CREATE TABLE Issues_Judicial_Chambers_Place (
    Issues_Judicial_Chambers_Place_Name nvarchar(255),
    Courts_ID                           int,
    Judicial_Department_No              nvarchar(255),
    User_App_ID                         int
);

CREATE TABLE Issues_litigant (
    Issues_litigant_ID    int IDENTITY(1,1) PRIMARY KEY,
    litigant_Type_ID      int,
    Issues_litigant_Name  nvarchar(255),
    Issues_litigant_phone nvarchar(255),
    Client_Description_ID int,
    Issues_litigant_Nots  nvarchar(max),
    Issues_Files_ID       int,
    Place_ID              int,
    Record_User           int
);

CREATE TABLE Issues_Place (
    Issues_Files_ID       int,
    Place_ID              int,
    Issues_Files_Location nvarchar(255)
);

CREATE TABLE Issues_Proceedings (
    Issues_Proceedings_ID          int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_ID                int,
    Place_ID                       int,
    Issues_Proceedings_Type_ID     int,
    Issues_Proceedings_Num         nvarchar(255),
    Issues_Proceedings_Subject     nvarchar(max),
    Issues_Proceedings_Day         datetime,
    Issues_Proceedings_Num_Day     int,
    Issues_Proceedings_Attention   int,
    Issues_Proceedings_Nots        nvarchar(max),
    Record_User                    int,
    Issues_Proceedings_Day_Recive  datetime,
    Issues_Proceedings_Recive_user int,
    Issues_Proceedings_Recive_Nots nvarchar(max),
    Issues_Proceedings_Case        int DEFAULT 1
);

CREATE TABLE Issues_Proceedings_Type (
    Issues_Proceedings_Type_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Proceedings_Name    nvarchar(255),
    Issues_Proceedings_User    int
);

CREATE TABLE Issues_Procurations_Clients (
    Clients_ID      int,
    Issues_Files_ID int,
    Place_ID        int
);

CREATE TABLE Issues_Type (
    Issues_Type_ID   int IDENTITY(1,1) PRIMARY KEY,
    Issues_Type_Name nvarchar(255),
    User_App_ID      int
);

CREATE TABLE Legal_Encyclopedia_index (
    Legal_Encyclopedia_index_ID   int NOT NULL,
    User_AppID                    int,
    Legal_Encyclopedia_Type_ID    int,
    Legal_Encyclopedia_index_Name nvarchar(max)
);

CREATE TABLE Legal_Warnings (
    Legal_Warnings_ID              int IDENTITY(1,1) PRIMARY KEY,
    Legal_Warnings_Num_Day         int,
    Legal_Warnings_Attention       int,
    Legal_Warnings_Cleint_ID       int,
    Issues_Proceedings_Type_ID     int,
    Legal_Warnings_Day_Recive      datetime,
    Legal_Warnings_Recive_user     int,
    Legal_Warnings_Recive_Nots     nvarchar(max),
    Legal_Warnings_Case            int,
    Legal_Warnings_Num             nvarchar(255),
    Legal_Warnings_Subject         nvarchar(max),
    Legal_Warnings_Liabilitie_Name nvarchar(255),
    Legal_Warnings_Nots            nvarchar(max),
    Legal_Warnings_Day             datetime
);

CREATE TABLE Log_Free (
    User_ID     int,
    AndPcID     nvarchar(255),
    AndPcType   int,
    Version_NO  int,
    Device_info nvarchar(255)
);

CREATE TABLE Log_SYS (
    User_ID        int,
    Log_Tabel_Name nvarchar(255),
    Log_Nots       nvarchar(max)
);

CREATE TABLE Log_User (
    User_App_ID int,
    AndPcID     nvarchar(255),
    AndPcType   int,
    Version_NO  int,
    FLatitudes  nvarchar(255),
    FLongitudes nvarchar(255),
    Device_info nvarchar(255)
);

CREATE TABLE Person_Data (
    Statement_Type_ID int,
    User_App_ID       int,
    upperid           int,
    Person_Data_Value nvarchar(255)
);

CREATE TABLE Person_place (
    User_Stutas int,
    Emp_ID      int,
    Place_ID    int
);

CREATE TABLE Place (
    Place_ID           int IDENTITY(1,1) PRIMARY KEY,
    Place_Name         nvarchar(255),
    Place_Disc         nvarchar(255),
    Place_Address_Disc nvarchar(255),
    cities_id          int,
    Place_Num_Creation nvarchar(255),
    Place_Creation     datetime,
    User_App_ID        int,
    Files_Delete       int
);

CREATE TABLE Pleac_Data (
    Statement_Type_ID  int,
    Pleac_Detail_Value nvarchar(255),
    Place_ID           int
);

CREATE TABLE Procurations (
    Procurations_ID       int IDENTITY(1,1) PRIMARY KEY,
    Procurations_Num      nvarchar(255),
    Procurations_Location nvarchar(255),
    User_App_ID           int,
    estate_id             int,
    Procurations_Type_ID  int,
    Procurations_Date     date,
    Record_User           int
);

CREATE TABLE Procurations_Clients (
    Procurations_ID int,
    User_App_ID     int,
    Clients_ID      int,
    Record_User     int
);

CREATE TABLE Procurations_Type (
    Procurations_Type_ID   int IDENTITY(1,1) PRIMARY KEY,
    Procurations_Name      nvarchar(255),
    Procurations_Type_User int
);

CREATE TABLE Tasks_Office (
    Tasks_Office_ID                  int IDENTITY(1,1) PRIMARY KEY,
    Tasks_Office_Order               int,
    Tasks_Office_Emp                 int,
    Tasks_Office_Day                 date,
    Tasks_Office_Mission             nvarchar(max),
    AndPcID                          nvarchar(255),
    AndPcType                        int,
    Tasks_Office_Mission_Return      nvarchar(max),
    Tasks_Office_Mission_Return_Time datetime,
    Tasks_Office_Mission_Case        int DEFAULT 1
);

CREATE TABLE User_App (
    User_App_ID            int IDENTITY(1,1) PRIMARY KEY,
    User_App_Password      nvarchar(255),
    User_App_Name          nvarchar(255),
    Person_Name            nvarchar(255),
    cities_id              int,
    Lawer_Office_Name      nvarchar(255),
    Lawer_Disc             nvarchar(max),
    User_App_Membership    nvarchar(255),
    Unions_ID              int,
    FLatitudes             nvarchar(255),
    FLongitudes            nvarchar(255),
    Lawer_Phon1            nvarchar(255),
    Lawer_Phon2            nvarchar(255),
    Lawer_Phon3            nvarchar(255),
    Lawer_Address          nvarchar(255),
    Lawer_DayofWeek        nvarchar(255),
    Lawer_Times            nvarchar(255),
    User_App_CV            nvarchar(max),
    Lawer_Type             int,
    upperid                int,
    User_App_Num           int,
    User_App_Type          int,
    Lawer_Mail             nvarchar(255),
    User_App_Android       nvarchar(255),
    User_App_Stutas        int,
    Version_NO             int,
    User_Told_You          int,
    User_Iamge             nvarchar(max),
    User_App_Creation_New  datetime,
    User_App_Creation_Days int,
    User_Data_case         int,
    User_App_OnOffLine     int,
    User_Login_case        int,
    Device_info            nvarchar(255)
);

CREATE TABLE User_Feeling (
    User_Feeling_LikeCase int,
    AndPcID               nvarchar(255),
    Version_NO            int,
    UserFeeling           nvarchar(max),
    AndPcType             int
);

CREATE TABLE User_Questions (
    User_Questions_Name   nvarchar(max),
    User_android_id       nvarchar(255),
    User_Questions_UserID int,
    Version_NO            int,
    User_Case             int,
    AndPcType             int
);

CREATE TABLE User_Replies (
    User_Requests_ID        int,
    Where_Tomorrow_ID       int,
    User_Requests_User      int,
    User_Replies_Name       nvarchar(max),
    User_Replies_Evaluation int,
    User_Replies_Time       datetime DEFAULT GETDATE()
);

-- Reference tables (read only; loaded outside the app)
CREATE TABLE AvoHelp (
    AvoHelp_Sort int,
    AvoHelp_ID   int,
    AvoHelp_Name nvarchar(max)
);

CREATE TABLE cities (
    upperid     int,
    cities_id   int,
    cities_name nvarchar(255)
);

CREATE TABLE Clients_Type (
    Clients_Type_ID   int,
    Clients_Type_Name nvarchar(255)
);

CREATE TABLE Criminal_Offense (
    Crim_offen_ID int
);

CREATE TABLE data_appeal (
    data_appealID       int,
    data_appeal_num     nvarchar(255),
    data_appeal_year    nvarchar(255),
    data_appeal_adress  nvarchar(255),
    data_appeal_nots    nvarchar(max),
    data_appeal_subject nvarchar(max),
    User_Case           int
);

CREATE TABLE data_civilization_N (
    data_civilization_ID      int,
    data_civilization_num     nvarchar(255),
    data_civilization_year    nvarchar(255),
    data_civilization_adress  nvarchar(255),
    data_civilization_nots    nvarchar(max),
    data_civilization_subject nvarchar(max),
    User_Case                 int
);

CREATE TABLE data_rent (
    data_rent_num     nvarchar(255),
    data_rent_year    nvarchar(255),
    data_rent_adress  nvarchar(255),
    data_rent_nots    nvarchar(max),
    data_rent_subject nvarchar(max)
);

CREATE TABLE data_unions (
    data_unions_num     nvarchar(255),
    data_unions_year    nvarchar(255),
    data_unions_adress  nvarchar(255),
    data_unions_nots    nvarchar(max),
    data_unions_subject nvarchar(max)
);

CREATE TABLE decisions (
    decisions_id   int,
    decisions_name nvarchar(255)
);

CREATE TABLE decisions_detail (
    decisions_id          int,
    decisions_detail_name nvarchar(max)
);

CREATE TABLE Dialogue_Question (
    Dialogue_Question_ID   int,
    Dialogue_Question_Name nvarchar(255),
    Dialogue_Question_Case int
);

CREATE TABLE eg_b (
    eg_a_id   int,
    eg_b_id   int,
    eg_b_name nvarchar(255)
);

CREATE TABLE estate (
    cities_id     int,
    estate_id     int,
    estate_name   nvarchar(255),
    estate_adress nvarchar(255)
);

CREATE TABLE formula (
    formula_id   int,
    formula_name nvarchar(255)
);

CREATE TABLE formula_detail (
    formula_id          int,
    formula_detail_name nvarchar(max)
);

CREATE TABLE General_Civil_Materials (
    General_Civil_Materials_ID int
);

CREATE TABLE General_Criminal_Materials (
    General_Criminal_Materials_ID int
);

CREATE TABLE Image_User (
    User_App_ID int,
    Pic_user    nvarchar(max)
);

CREATE TABLE litigant_Type (
    litigant_Type_ID   int,
    litigant_Type_Name nvarchar(255)
);

CREATE TABLE note (
    note_id   int,
    note_name nvarchar(255)
);

CREATE TABLE note_detail (
    note_id          int,
    note_detail_name nvarchar(max)
);

CREATE TABLE postcodeN (
    cities_id       int,
    postcode_id     int,
    postcode_office nvarchar(255),
    postcode_code   nvarchar(255),
    postcode_adress nvarchar(255)
);

CREATE TABLE Procedural_Dates (
    Procedural_Dates_ID        int,
    Legal_Encyclopedia_Type_ID int,
    Procedural_Dates_Name      nvarchar(255)
);

CREATE TABLE provisions (
    provisions_id   int,
    provisions_name nvarchar(255)
);

CREATE TABLE provisions_detail (
    provisions_id          int,
    provisions_detail_name nvarchar(max)
);

CREATE TABLE service (
    service_id   int,
    service_name nvarchar(255)
);

CREATE TABLE Statement_Type (
    Statement_Type_ID       int,
    Statement_Type_Name     nvarchar(255),
    Statement_Type_Case     int,
    Statement_Type_sort     int,
    Statement_Type_dataType nvarchar(255)
);

-- Implied tables (never named in the app SQL; under the views)
CREATE TABLE Unions (
    Unions_ID   int,
    Unions_Name nvarchar(255)
);

CREATE TABLE Lectures_Type (
    Lectures_Type_ID   int,
    Lectures_Type_Name nvarchar(255),
    Lectures_Time      nvarchar(255)
);

CREATE TABLE Lectures (
    Lectures_Type_ID int,
    Lectures_Name    nvarchar(255)
);

CREATE TABLE Consultation_Type (
    Consultation_Type_ID   int,
    Consultation_Type_Name nvarchar(255)
);

CREATE TABLE Consultation_Answer (
    Consultation_Question_ID int,
    ConsuAnswer              nvarchar(max)
);

CREATE TABLE Issues_Type_Main (
    Issues_Type_Main_ID   int,
    Issues_Type_Main_Name nvarchar(255)
);

CREATE TABLE User_Requests (
    User_Requests_ID        int,
    User_Requests_User      int,
    User_Requests_Name      nvarchar(255),
    User_Requests_Case      nvarchar(255),
    User_Requests_Case_Name nvarchar(255)
);

CREATE TABLE Where_Tomorrow (
    Where_Tomorrow_ID  int,
    Where_Tomorrow_day date
);

CREATE TABLE Question_AvoMe (
    Question_AvoMe_ID   int,
    Question_AvoMe_Data nvarchar(max)
);

CREATE TABLE List_AvoMe (
    List_AvoMe_Answer    nvarchar(max),
    List_AvoMe_Time      nvarchar(255),
    List_AvoMe_FromAvome int
);

CREATE TABLE Job_Ad (
    Job_Ad_Nots nvarchar(max),
    Job_Ad_Time datetime,
    Ad_EndDay   date
);

CREATE TABLE Detail_Job_Ad (
    Detail_Job_Ad_ID       int,
    Detail_Job_Ad_EmpNum   nvarchar(255),
    Detail_Job_Ad_StartDay date,
    Detail_Job_Ad_NumDay   int
);

CREATE TABLE Jop_Type (
    Jop_Type_Name nvarchar(255)
);

CREATE TABLE Job (
    Job_Name nvarchar(255)
);

CREATE TABLE Gender (
    GenderName nvarchar(255)
);

CREATE TABLE Legal_Encyclopedia_Type (
    Legal_Encyclopedia_Type_ID int,
    Legal_Encyclopedia_Name    nvarchar(255),
    Legal_Encyclopedia_Sort    int
);

CREATE TABLE Legal_Encyclopedia_Detail_index (
    Legal_Encyclopedia_Detail_index_ID   int,
    Legal_Encyclopedia_index_ID          int,
    Legal_Encyclopedia_Detail_index_Name nvarchar(255)
);

CREATE TABLE Legal_Encyclopedia_Detail_View (
    Legal_Encyclopedia_Detail_View_ID   int,
    Legal_Encyclopedia_Detail_index_ID  int,
    Legal_Encyclopedia_Detail_View_Name nvarchar(max)
);

CREATE TABLE Procedural_Dates_Detail (
    Procedural_Dates_ID int,
    Dates_Detail_F1     nvarchar(max),
    Dates_Detail_F2     nvarchar(max),
    Dates_Detail_F3     nvarchar(max)
);

CREATE TABLE Legislation_Type (
    Legislation_Type_ID   int,
    Legislation_Type_Name nvarchar(255)
);

CREATE TABLE Type_Newspaper (
    Type_Newspaper_ID    int,
    Type_Newspaper_Name  nvarchar(255),
    Legislation_Type_ID  int,
    Legislation_EGY_Year int
);

CREATE TABLE AvoHelpAnswer (
    AvoHelp_ID         int,
    AvoHelpAnswer_Name nvarchar(max)
);

CREATE TABLE eg_a (
    eg_a_id   int,
    eg_a_name nvarchar(255)
);

CREATE TABLE eg_laws (
    eg_laws_id   int,
    eg_b_id      int,
    eg_laws_code nvarchar(255),
    eg_laws_rank int,
    eg_laws_name nvarchar(max)
);

CREATE TABLE service_detail (
    service_detail_id     int,
    service_id            int,
    service_detail_name   nvarchar(max),
    service_detail_adress nvarchar(255)
);

CREATE TABLE Personal_conditions (
    Per_con_ID      int,
    Per_con_num     nvarchar(255),
    Per_con_year    nvarchar(255),
    Per_con_adress  nvarchar(255),
    Per_con_nots    nvarchar(max),
    Per_con_subject nvarchar(max)
);

CREATE TABLE WhoToldYou (
    IDD   int,
    Namee nvarchar(255)
);

CREATE TABLE Mail_Sender (
    Mail_Sender_Name     nvarchar(255),
    Mail_Sender_Password nvarchar(255)
);

CREATE TABLE Customer_Service_Answer (
    Service_ID           int,
    Customer_Service_ID  int,
    Customer_Answer      nvarchar(max),
    Customer_Answer_Date datetime
);

-- Views: Accounts and help
CREATE VIEW VA_WhoToldYou AS SELECT IDD, Namee FROM WhoToldYou;

CREATE VIEW VA_NewUserName AS SELECT CAST(COALESCE(MAX(User_App_ID), 0) + 1001 AS nvarchar(20)) AS New_User_Name FROM User_App;

CREATE VIEW GetChatingUser AS SELECT Messag FROM Chating;

CREATE VIEW Get_Mail_Sender_Andriod AS SELECT Mail_Sender_Name, Mail_Sender_Password FROM Mail_Sender;

CREATE VIEW Get_Country AS SELECT upperid AS ContryID, cities_id, cities_name FROM cities;

CREATE VIEW Get_AvoHelpAnswer AS SELECT AvoHelp_ID, AvoHelpAnswer_Name FROM AvoHelpAnswer;

CREATE VIEW VA_User_App AS
SELECT User_App_ID AS user_app_id, upperid, Person_Name, User_App_Name, User_App_Password, Lawer_Mail, Lawer_Type,
    Unions_ID, User_App_Membership AS Unions_Num, User_App_Stutas, User_Login_case, User_Data_case,
    User_App_Android AS IPAndriod, Lawer_DayofWeek AS DayofWeek, CAST(User_App_Num AS nvarchar(20)) AS Batch_Number,
    CAST(DATEADD(DAY, User_App_Creation_Days, User_App_Creation_New) AS date) AS ExpDate,
    DATEDIFF(DAY, GETDATE(), DATEADD(DAY, User_App_Creation_Days, User_App_Creation_New)) AS NumDay
FROM User_App;

CREATE VIEW Get_Login_IP AS
SELECT user_app_id, upperid, User_Login_case, Person_Name, IPAndriod AS IPandriod, NumDay, ExpDate, User_Data_case, Batch_Number
FROM VA_User_App;

-- Views: Session dates of a case

-- Views: Bailiff notices and legal warnings

-- Views: Offices and staff

-- Views: Office tasks, laws and information

-- Views: Cassation rulings

-- Views: Consultations and lectures

-- Views: Community and customer service

-- Views: Lawyers' directory and job board

-- Views: Legal encyclopedia

-- Views: The case hub

-- Views: Case files

-- Views: The session roll

-- Views: Clients and procurations

CREATE VIEW V_AND_Clients_Data AS
SELECT c.Clients_ID, c.Clients_Name, c.Clients_Type_ID, t.Clients_Type_Name, t.Clients_Type_Name AS clients_type,
       c.Clients_Address, c.cities_id, ci.cities_name, c.User_App_ID, c.UserName,
       COALESCE(c.UserName, '0') AS UserNameID, COALESCE(c.PassWord, '0') AS PassWord,
       COALESCE(c.Clients_phone1, '0') AS Clients_phone1, COALESCE(c.Clients_phone2, '0') AS Clients_phone2,
       c.Clients_Personal_Number,
       COALESCE(c.Clients_Personal_Exp_Date, CAST(CURRENT_TIMESTAMP AS date)) AS Clients_Personal_Exp_Date
FROM Clients c
LEFT JOIN Clients_Type t ON t.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id;

CREATE VIEW V_AND_Procurations_Data AS
SELECT p.Procurations_ID, p.Procurations_Num, p.Procurations_Type_ID, t.Procurations_Name AS procurations_type,
       p.Procurations_Location, p.Procurations_Date, e.estate_name, ci.cities_name, p.User_App_ID
FROM Procurations p
LEFT JOIN Procurations_Type t ON t.Procurations_Type_ID = p.Procurations_Type_ID
LEFT JOIN estate e ON e.estate_id = p.estate_id
LEFT JOIN cities ci ON ci.cities_id = e.cities_id;

CREATE VIEW V_Get_Procurations_Clients AS
SELECT pc.Procurations_ID, pc.User_App_ID, c.Clients_ID, c.Clients_Name, t.Clients_Type_Name, c.Clients_Address
FROM Procurations_Clients pc
JOIN Clients c ON c.Clients_ID = pc.Clients_ID
LEFT JOIN Clients_Type t ON t.Clients_Type_ID = c.Clients_Type_ID;

CREATE VIEW Get_Procurations_Client AS
SELECT c.Clients_ID, c.Clients_Name, t.Clients_Type_Name, ci.cities_name, c.Clients_Address,
       c.Clients_phone1, c.Clients_phone2, p.Procurations_Type_ID, p.Procurations_ID, c.User_App_ID,
       CASE WHEN EXISTS (SELECT 1 FROM Procurations_Clients pc
                         WHERE pc.Procurations_ID = p.Procurations_ID AND pc.Clients_ID = c.Clients_ID)
            THEN 1 ELSE 0 END AS Check_Clients
FROM Clients c
JOIN Procurations p ON p.User_App_ID = c.User_App_ID
LEFT JOIN Clients_Type t ON t.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id;

CREATE VIEW Get_Procurations_Type AS
SELECT Procurations_Type_ID, Procurations_Name, Procurations_Type_User
FROM Procurations_Type;

CREATE VIEW Get_Reports_03 AS
SELECT pc.User_App_ID, pc.Clients_ID, p.Procurations_ID, p.Procurations_Num, t.Procurations_Name
FROM Procurations_Clients pc
JOIN Procurations p ON p.Procurations_ID = pc.Procurations_ID
LEFT JOIN Procurations_Type t ON t.Procurations_Type_ID = p.Procurations_Type_ID;

-- Views: Start and home
